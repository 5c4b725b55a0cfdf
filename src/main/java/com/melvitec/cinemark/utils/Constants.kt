/*
 * Holds the app's shared fixed values: result codes and canned JSON replies, request codes, key
 * strings, web addresses, and the names of the remote SOAP operations. Everything lives in the
 * companion object, so both Kotlin and Java code read the values as Constants.NAME. Most M_
 * operation names have an SA_ counterpart that prefixes the name with NAMESPACE, and SOAPURL picks
 * which of the two endpoints is used. Apart from DBG every member is a const val, so its value is
 * copied into the code that reads it at compile time, and a change needs that code rebuilt.
 */
package com.melvitec.cinemark.utils

class Constants {

    companion object {

        const val APPNAME = "Movie App"

        /**
         * Three distinct result values, 1, -1 and -2; the canned JSON strings below repeat -1 and
         * -2 in their code field.
         */
        const val CODE_OK = 1
        const val CODE_UNCHANGED = -2
        const val CODE_ERR = -1
        /**
         * JSON_OK carries message unchanged with code -2, the same number as CODE_UNCHANGED, and
         * JSON_ERR carries -1 like CODE_ERR, so changing either Int constant means editing these
         * literals by hand as well.
         */
        const val JSON_OK = "{\"message\":\"unchanged\",\"code\":-2}"
        const val JSON_ERR = "{\"message\":\"error\",\"code\":-1}"
        /**
         * Unlike the two strings above, this reply uses capitalised Code, Message and Data keys
         * with code -5, the same key shape that MapResultDeserializer reads.
         */
        const val JSON_ERR_VERSION = "{\"Code\":-5,\"Message\":\"\",\"Data\":\"Minimum version Fail\"}"

        const val RESP_OK = "OK"
        const val ITEM_PRODUCT = 0
        const val ITEM_HEADER = 1
        /**
         * The codes 1001 to 1003 sit apart from REQUEST_WRITE_STORAGE and REQUEST_LOCATION (112
         * and 113); keeping every request code distinct lets a returned result be matched to the
         * request that started it.
         */
        const val LOGIN_ACTIVITY = 1001
        const val LOGIN_ACCOUNT_ACTIVITY = 1002
        const val REGISTER_ACTIVITY = 1003

        const val URL_TOS = "https://tickets.screens.example/InternetTicketing/bycappcandy.pdf"
        /**
         * URL_QR ends in '?', so it is a prefix to which only query parameters are appended;
         * URL_STORE3 further down is built the same way.
         */
        const val URL_QR = "https://tickets.theaters.example/QRHandler/QRHandler.ashx?"

        const val KEY_MEMBER_DATA = "memberData"
        const val KEY_APPDATA = "billboardData"
        const val KEY_APPSETTINGS = "appSettings"
        const val KEY_APPSETTINGS_ORDER_MAX_CANDYS = "appSettings_order_max_candys"
        const val KEY_APPSETTINGS_ORDER_MAX_TICKETS = "appSettings_order_max_tickets"
        const val KEY_CANDYS_EXCHANGE = "candysExchange"

        const val KEY_USERNAME = "userName"
        const val KEY_USERPASS = "userPass"
        const val KEY_BACKGROUND_TIME = "backgroundTime"
        const val KEY_SESSION_EXPIRE = "sessionExpireDate"
        const val MAIN_HIGHLIGHTS_SLIDE_TIME = 5000

        const val REQUEST_LOCATION = 113     //标记定位GPS权限的请求标志
        const val REQUEST_WRITE_STORAGE = 112

        /**
         * NAMESPACE_SOAP is the standard SOAP 1.2 envelope namespace, while NAMESPACE is the
         * service's own namespace and ends in '/', so operation names can be appended to it
         * directly.
         */
        const val NAMESPACE_SOAP: String = "http://www.w3.org/2003/05/soap-envelope"
        const val NAMESPACE: String = "http://services.vendor-ws.example/NSVistaB2B/"
        const val SOAPURL_PROD: String = "https://api.theaters.example/WSNSVistaB2B-v4/NSVistaB2B.asmx"
        const val SOAPURL_DEV: String = "http://api-dev.vendor-dev.example/WSNSVistaB2B-v4/NSVistaB2B.asmx"
        /**
         * SOAPURL aliases SOAPURL_PROD; because it is a const, switching it to SOAPURL_DEV only
         * takes effect after the code that reads it is recompiled.
         */
        const val SOAPURL: String = SOAPURL_PROD


        @JvmField
        var DBG: Boolean = false

        /**
         * M_BASE is simply another name for NAMESPACE.
         */
        const val M_BASE = NAMESPACE
        const val M_GETDATA = "GetDataUrl"
        const val M_CREATEMEMBER = "CreateMember"
        const val M_REMINDERPASSWORD = "ReminderPassword"
        const val M_GETMEMBER = "GetMember"
        const val M_GETHISTORY = "GetHistory"
        const val M_GETLOYALTYHISTORY = "GetLoyaltyHistoryCustom"
        const val M_GETCANDYS = "GetCandys"
        const val M_RECEIP_URL = "GetReceipUrl"
        const val M_ORDER_TICKETS = "OrderTickets"
        const val M_ORDER_CANDYS = "OrderCandys"
        const val M_PAY_BOOKING = "PayUnpaidBooking"
        const val M_CANCEL_BOOKING = "CancelBooking"
        const val M_ORDER_GET_TOTALS = "OrderGetTotals"
        const val M_ORDER_NEW = "OrderNew"
        /**
         * M_GETTOTALS repeats the value of M_ORDER_GET_TOTALS, so SA_GETTOTALS and
         * SA_ORDER_GET_TOTALS end up as equal strings too.
         */
        const val M_GETTOTALS = "OrderGetTotals"
        const val M_SETSEATS = "OrderSetSeats"
        const val M_GETPRICES = "GetPrices"
        const val M_ORDER_COMPLETE = "OrderComplete"
        const val M_GETMAP = "OrderGetMap"
        const val M_GET_VOUCHER = "GetVoucher"
        const val M_GET_CANDYS_EXCHANGES = "GetCandysExchanges"
        const val M_REVOCATE_ORDER = "PurchaseRevocation"
        const val M_INITIATE_SUBSCRIBE = "InitiateSubscribeProcess"
        const val M_SUBSCRIBE_CF_PLUS = "SubscribeCineFanPlus"
        const val M_GETACCESS_CF_PLUS = "GetAccessSubscribeCineFanPlus"
        const val M_GETACCESS_CF_BLACK = "GetAccessSubscribeCineFanBlack"
        const val M_SUBSCRIBE_CF_BLACK = "SubscribeCineFanBlack"
        const val M_WEB_CONTESTS = "WebContests"
        const val M_INFO_FORMATS = "InfoFormats"
        const val M_ASSOCIATEFACEBOOKAC = "AssociateFacebookAccount"
        const val NOTIFICATIONS = "GetNotifications"


        /**
         * Each SA_ value is NAMESPACE with the operation name appended, the trailing slash of
         * NAMESPACE acting as separator; for example SA_GETMEMBER is the NAMESPACE text followed
         * by GetMember. Concatenating constants is folded at compile time, which is why these can
         * still be const vals.
         */
        const val SA_GETDATA = (NAMESPACE + M_GETDATA)
        const val SA_CREATEMEMBER = NAMESPACE + M_CREATEMEMBER
        const val SA_REMINDERPASSWORD = NAMESPACE + M_REMINDERPASSWORD
        const val SA_GETMEMBER = NAMESPACE + M_GETMEMBER
        const val SA_GETHISTORY = NAMESPACE + M_GETHISTORY
        const val SA_GETLOYALTYHISTORY = NAMESPACE + M_GETLOYALTYHISTORY
        const val SA_GETCANDYS = NAMESPACE + M_GETCANDYS
        const val SA_RECEIP_URL = NAMESPACE + M_RECEIP_URL
        const val SA_ORDER_TICKETS = NAMESPACE + M_ORDER_TICKETS
        const val SA_ORDER_CANDYS = NAMESPACE + M_ORDER_CANDYS
        const val SA_PAY_BOOKING = NAMESPACE + M_PAY_BOOKING
        /**
         * The Constants. qualifier used from here on refers to the same companion members as the
         * unqualified form above, so both styles give identical values.
         */
        const val SA_CANCEL_BOOKING = Constants.NAMESPACE + Constants.M_CANCEL_BOOKING
        const val SA_ORDER_GET_TOTALS = Constants.NAMESPACE + Constants.M_ORDER_GET_TOTALS
        const val SA_ORDER_NEW = Constants.NAMESPACE + Constants.M_ORDER_NEW
        const val SA_SETSEATS = Constants.NAMESPACE + Constants.M_SETSEATS
        const val SA_GETTOTALS = Constants.NAMESPACE + Constants.M_GETTOTALS
        const val SA_GETPRICES = Constants.NAMESPACE + Constants.M_GETPRICES
        const val SA_ORDER_COMPLETE = Constants.NAMESPACE + Constants.M_ORDER_COMPLETE
        const val SA_GETMAP = Constants.NAMESPACE + Constants.M_GETMAP
        const val SA_GET_VOUCHER = Constants.NAMESPACE + Constants.M_GET_VOUCHER
        const val SA_REVOCATE_ORDER = Constants.NAMESPACE + Constants.M_REVOCATE_ORDER
        const val SA_SUBSCRIBE_INITIATE = NAMESPACE + M_INITIATE_SUBSCRIBE
        const val SA_SUBSCRIBE_CF_PLUS = NAMESPACE + M_SUBSCRIBE_CF_PLUS
        const val SA_GETACCESS_CF_PLUS = NAMESPACE + M_GETACCESS_CF_PLUS
        const val SA_GETACCESS_CF_BLACK = NAMESPACE + M_GETACCESS_CF_BLACK
        const val SA_SUBSCRIBE_CF_BLACK = NAMESPACE + M_SUBSCRIBE_CF_BLACK
        const val SA_ASSOCIATEFACEBOOKAC = NAMESPACE + M_ASSOCIATEFACEBOOKAC

        /**
         * The four P_FORMAT_* values pair xml or json with raw or zip.
         */
        const val P_GETDATA_SETTINGS = "Settings"
        const val P_GETDATA_CANDYS_EXCHANGES = "CandysExchange"
        const val P_GETDATA_CATALOG_PRODUCTS = "CatalogProducts"
        const val P_GETDATA_BILLBOARD = "Billboard"
        const val P_GETDATA_INFO_FORMATS = "InfoFormats"
        const val P_GETDATA_WEB_CONTESTS = "WebContests"
        const val GETDATA_TIME_STAMP = "TimeStamp"
        const val GETDATA_FORMAT = "Format"
        const val GETDATA_DATA = "Data"
        const val P_FORMAT_XMLRAW = "xml_raw"
        const val P_FORMAT_XMLZIP = "xml_zip"
        const val P_FORMAT_JSONRAW = "json_raw"
        const val P_FORMAT_JSONZIP = "json_zip"

        /**
         * Only the string values of the CREATEMEMBER_* constants appear at runtime, so the
         * identifiers can be renamed without changing the strings they carry.
         */
        const val CREATEMEMBER_BDAY = "Fecha_Nacimiento"
        const val CREATEMEMBER_DIR1 = "Direccion1"
        const val CREATEMEMBER_DIR2 = "Direccion2"
        const val CREATEMEMBER_DIR3 = "Direccion3"
        const val CREATEMEMBER_EMAIL = "Email"
        const val CREATEMEMBER_FBID = "FacebookID"
        const val CREATEMEMBER_GENDER = "Genero"
        const val CREATEMEMBER_LNAME = "Apellido"
        const val CREATEMEMBER_MOBILE = "Celular"
        const val CREATEMEMBER_NAME = "Nombre"
        const val CREATEMEMBER_NEWS = "Cine_Newsletter"
        const val CREATEMEMBER_PASS = "Contrasena"
        const val CREATEMEMBER_PREF = "Pelicula_Preferida"

        const val URL_CINEFAN_PLUS = "https://www.theaters.example/suscribite?App=1"
        /**
         * The URL_PART_* values are relative file names rather than full addresses, and
         * URL_PART_CINEFAN_PLUS_SUBS and URL_PART_CINEFAN_BLACK_SUBS hold the same name.
         */
        const val URL_PART_CINEFAN_PLUS_SUBS = "nsCineFanPayment.aspx"
        const val URL_CINEFAN_HOW = "https://www.theaters.example/comofunciona?App=1"
        /**
         * URL_CANDY_PREMIUM and URL_CANDY_LOUNGE hold the same address.
         */
        const val URL_CANDY_PREMIUM = "https://www.theaters.example/premiumclass?App=1"
        const val URL_CINEFAN = "https://www.movie-chain.example/cinefan"
        const val URL_CINES = "https://www.movie-chain.example/cines"
        const val URL_PROMOS = "https://www.movie-chain.example/promociones"
        const val URL_FORMATOS = "https://www.movie-chain.example/formatos"
        const val URL_PRECIOS_VIGENTES = "https://www.movie-chain.example/precios"
        const val URL_CUMPLES_GRUPOS = "https://www.movie-chain.example/cumplesygrupos"
        const val URL_STORE = "https://tickets.theaters.example/NSMerchandising/?utm_source=organico&utm_medium=web&utm_campaign=onlinestore&utm_content=slider1_onlinestore&App=1"
        const val URL_STORE3 = "https://api.theaters.example/WSNSVistaB2B-v4/nsWebRedirect.aspx?"
        const val URL_VENTA_CORPORATIVA = "https://www.movie-chain.example/ventascorporativas"
        const val URL_REGALA_CINE = "https://tickets.theaters.example/NSRegalaCine/"
        const val URL_CINEFAN_FAQS = "https://www.theaters.example/preguntasfrecuentes?App=1"
        const val URL_INFORMACION = "https://www.theaters.example/cines#informaciongeneral?App=1"
        const val URL_ZONA_GAMER = "https://www.theaters.example/zonagamer?App=1"
        const val URL_CANDY_LOUNGE = "https://www.theaters.example/premiumclass?App=1"

        /**
         * Each URL_RES_* base and URL_CONTESTS_IMAGE ends in '/', so an image file name is
         * appended to form the full address.
         */
        const val URL_RES_MOVIE_TYPE = "https://static.theaters.example/Images/Posters/"
        const val URL_RES_CANDY = "https://static.theaters.example/Images/ConcessionItemImage/"
        const val URL_RES_CANDY_OPTIONS = "https://static.theaters.example/Images/ConcessionItemCDNImage/Options/"
        const val URL_RES_TICKET_TYPE = "https://static.theaters.example/Images/TicketTypeImage/"
        const val URL_CONTESTS_IMAGE = "https://static.theaters.example/Images/WebContests/Image/"
        const val URL_PART_CINEFAN_BLACK_SUBS = "nsCineFanPayment.aspx"


        /**
         * Opacity factors in the 0 to 1 range: 1.0 is fully opaque and 0.6 partly transparent.
         */
        const val ALPHA_E = 1.0f
        const val ALPHA_D = 0.6f

        const val DIRECTORY_NAME = "CinemarkHoyts"
        const val FILE_NAME = "jhfg287dkjhu"

        const val KEY_MEMBERID = "MemberId"
        const val KEY_FBID = "memberFB"
        const val KEY_CINEMAID = "CinemaId"

        /**
         * JSON keys are case-sensitive, so these lower-case code and data keys do not match the
         * capitalised Code and Data used in JSON_ERR_VERSION.
         */
        const val WS_STATUS = "stStatus"
        const val WS_CODE = "code"
        const val WS_DATA = "data"

        // Text constants
        const val RATING_OPENING = "A CONFIRMAR"

        const val firebaseVersionKey = "and_hoyts_candy_version"
        /**
         * urlPlayStore repeats packageName as its id parameter, so the two must change together;
         * CANDY_PACKAGE is a separate, different package name.
         */
        const val packageName = "com.hoyts.candy"
        const val urlPlayStore = "https://play.google.com/store/apps/details?id=com.hoyts.candy"


        const val CANDY_PACKAGE = "com.melvitec.cinemark.candy"


    }
}
