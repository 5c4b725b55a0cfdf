/*
 * Shows a loyalty member's transaction history together with a summary of their points, admits and
 * combos. onCreate sets up the view binding and leaves the screen if no member is loaded. It then
 * starts the history query and sorts the member's loyalty messages by type into separate lists.
 * Those lists decide which summary views are shown for each loyalty level. The query callbacks
 * save the returned transactions in a field and call updateList, which shows either the history
 * list or the empty view. The binding must exist before doQuery runs, because updateList reads it.
 */
package com.melvitec.cinemark.activities

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.adapters.LoyaltyHistoryAdapter
import com.melvitec.cinemark.adapters.MemberMessageAdapter
import com.melvitec.cinemark.databinding.ActivityLoyaltyHistoryBinding
import com.melvitec.cinemark.model.LoyaltyHistory
import com.melvitec.cinemark.model.LoyaltyTransaction
import com.melvitec.cinemark.model.MemberMessage
import com.melvitec.cinemark.utils.CinemaUtils
import com.melvitec.cinemark.webservices.CallWSGetLoyaltyHistory

class LoyaltyHistoryActivity : BaseActivity() {

    private lateinit var binding: ActivityLoyaltyHistoryBinding
    private lateinit var listAdapter: LoyaltyHistoryAdapter
    /**
     * Null until a successful query. It stays null after an error, so updateList then shows the
     * empty view.
     */
    private var transactions: ArrayList<LoyaltyTransaction>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLoyaltyHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showSubActionBar()

        val member = CoreApplication.appContext.member
        if(member == null){
            finish()
            return
        }
        // The query is started before the summary is built. Its callbacks touch only the history
        // list and the empty view, not the summary views set below.
        doQuery()


        val membership: ArrayList<MemberMessage> = ArrayList()
        val entradas: ArrayList<MemberMessage> = ArrayList()
        val combos: ArrayList<MemberMessage> = ArrayList()
        val entradasNumber: ArrayList<MemberMessage> = ArrayList()
        val dates: ArrayList<MemberMessage> = ArrayList()

        try {
            // If loyaltyData or memberMessage is null, the !! throws and the catch leaves every
            // list empty. A throw partway through leaves the lists partly filled. Messages whose
            // type matches none of the five strings, and null entries, are skipped.
            for(loyaltyModel : MemberMessage? in member.loyaltyData?.memberMessage!!) {
                if (loyaltyModel?.type.equals("CFTotalPoints")) {
                    membership.add(loyaltyModel!!)
                } else if (loyaltyModel?.type.equals("CFTotalAdmits")) {
                    entradas.add(loyaltyModel!!)
                } else if (loyaltyModel?.type.equals("CFTotalCombos")) {
                    combos.add(loyaltyModel!!)
                } else if(loyaltyModel?.type.equals("CFAdmits")){
                    entradasNumber.add(loyaltyModel!!)
                } else if(loyaltyModel?.type.equals("Legal")){
                    dates.add(loyaltyModel!!)
                }
            }

        } catch (ex: Exception) {

            Log.e("Error", "Linea 101")
        }
        // This adapter lists only the CFAdmits messages. It gets an empty list when there are
        // none.
        val memberDataAdapter = MemberMessageAdapter(this, entradasNumber);

        val mLayoutManager = LinearLayoutManager(this);
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL;

        binding.profileDetalleEntrada.layoutManager = mLayoutManager
        binding.profileDetalleEntrada.adapter = memberDataAdapter

        val memberData = member.loyaltyData
        // Level below 2 hides the description. Levels 2, 3 and 4 get a red, yellow or black
        // background and their own rules. Any other level, such as 5, shows the non-member text.
        if (member.loyaltyLevel < 2){
            binding.actionDescipcion.visibility = View.GONE
        }else if(member.loyaltyLevel == 2){
            binding.actionDescipcion.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_background_red))
            try {

                // An empty message list hides the membership and admits views. A list whose first
                // message is Legal hides only the membership views.
                if(memberData?.memberMessage != null && memberData?.memberMessage?.isEmpty()!!) {
                    binding.iconMembresia.visibility = View.GONE
                    binding.iconEntrada.visibility = View.GONE
                    binding.profileMembresia.visibility = View.GONE
                }else if(member.loyaltyData?.memberMessage?.get(0)?.type.equals("Legal")){

                    binding.iconMembresia.visibility = View.GONE
                    binding.profileMembresia.visibility = View.GONE

                }else{
                    if (dates.isEmpty()){
                        binding.iconMembresia.visibility = View.GONE
                        binding.profileMembresia.visibility = View.GONE
                    }else{

                        // Only the first Legal message is shown, and its icon replaces the
                        // membership icon.
                        binding.profileMembresia.setText(dates[0].textValue)
                        binding.iconMembresia.setImageDrawable(getDrawable(R.drawable.img_info_socio_cf_notification_white))
                        binding.iconEntrada.visibility = View.GONE
                    }

                    // If there is no CFTotalAdmits message, entradas[0] throws
                    // IndexOutOfBoundsException. The catch logs it, and any visibility changes
                    // already made stay in place.
                    if (entradas[0].textValue.equals("0 entradas disponibles")){
                        binding.profileEntradas.visibility = View.GONE
                        binding.iconEntrada.visibility = View.GONE
                    }
                }
            }catch (ex: Exception){
                Log.e("Error", "Usuario 2")
            }


        }else if(member.loyaltyLevel == 3){
            try {
                // This is the same list object as combos, not a copy.
                val messageDataList: ArrayList<MemberMessage> = combos
                binding.actionDescipcion.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_background_yellow))
                // Stays empty when there is no CFTotalCombos message, so the membership text is
                // cleared.
                var dateString: String? = ""
                if(!messageDataList.isEmpty()) {
                    dateString = messageDataList[0].textValue
                }
                binding.profileMembresia.setText(dateString)

                if(entradas.size != 0){
                    binding.profileEntradas.setText(entradas[0].textValue)
                }else{
                    binding.iconEntrada.visibility = View.GONE
                }

                // Admits whose text is exactly "0 entradas disponibles" are hidden along with
                // their icon.
                if(entradas.size != 0){
                    if (entradas[0].textValue.equals("0 entradas disponibles")){
                        binding.profileEntradas.visibility = View.GONE
                        binding.iconEntrada.visibility = View.GONE
                    }
                }

                binding.iconMembresia.setImageDrawable(resources.getDrawable(R.drawable.img_info_socio_cfp_combos_white))
            }catch (ex: Exception){
                Log.e("ERROR", ex.message!!)
            }

        }else if(member.loyaltyLevel == 4) {
            binding.actionDescipcion.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_background_blac))
           // If the first message is CFTotalAdmits, this block changes nothing. The admits text is
           // then filled in by the points block below.
           if (member.loyaltyData?.memberMessage != null && member.loyaltyData?.memberMessage?.isEmpty()!!){
                binding.iconEntrada.visibility = View.GONE
                binding.profileEntradas.visibility = View.GONE
                binding.iconMembresia.visibility = View.GONE
            }else if(member.loyaltyData?.memberMessage?.get(0)?.type.equals("CFTotalAdmits")){

            }else{
                if(!entradas.isEmpty()){
                    // Level 4 compares against "0 entradas acumuladas" rather than the
                    // "disponibles" text used for levels 2 and 3.
                    if(entradas[0].textValue.equals("0 entradas acumuladas")){
                        binding.profileEntradas.visibility = View.GONE
                        binding.iconEntrada.visibility = View.GONE
                    }
                }

               if(entradas.isEmpty()){
                   binding.iconEntrada.visibility = View.GONE
                   binding.profileEntradas.visibility = View.GONE
               }else if(!combos.isEmpty()){
                   // The combos text is shown only when admits and a CFTotalCombos message both
                   // exist.
                   binding.profileMembresia.setText(combos[0].textValue)
                   binding.iconMembresia.setImageDrawable(resources.getDrawable(R.drawable.img_info_socio_cfp_combos_white))
               }
            }
        }else{

            binding.accountPoints.setText("No eres miembro CineFAN")

        }

        // This block runs only when loyaltyData exists. With status 0 or below, the non-member
        // text replaces whatever the level branch wrote.
        if (memberData != null) {
            if (memberData.loyaltyStatus >= 1) {
                try {
                    // For example, "1500 puntos" becomes "1500" and then 1500. If there is no
                    // CFTotalPoints message, or its text is not a plain integer, the exception is
                    // caught and accountPoints keeps its earlier text.
                    val totalPoints : Int? = membership[0].textValue?.replace(" puntos", "")?.toInt()

                    // Admits are shown here when the first message is CFTotalAdmits. If entradas
                    // is empty, this throws before the points are written.
                    if(member.loyaltyData?.memberMessage?.get(0)?.type.equals("CFTotalAdmits")) {

                        binding.iconEntrada.visibility = View.VISIBLE

                        val admitsText = entradas[0].textValue
                        binding.profileEntradas.setText(admitsText)

                    }

                    if(totalPoints != null){
                        val loyaltyPoints : Int = totalPoints
                        // The formatting of the number is left to CinemaUtils.parsePrice, and "
                        // puntos" is appended after it.
                        val points = CinemaUtils.parsePrice(loyaltyPoints, false, false)
                        binding.accountPoints.setText("$points puntos")
                    }


                } catch (e: Exception) {

                    Log.e("Error", "Puntos")

                }
            } else {
                binding.accountPoints.setText("No eres miembro CineFAN")
            }
        }

        val dateString = CoreApplication.appContext.member!!.loyaltyData?.expireDate
        val date = CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, dateString.toString())
        CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_CAL, date)
        // member was checked non-null at the top of onCreate, so it is used directly here.
        binding.accountUserName.setText(member.firstName + ", conocé tus últimos movimientos:")




    }

    /**
     * The progress indicator is hidden on both outcomes. On error, transactions keeps its earlier
     * value, so updateList shows the empty view unless a previous call stored data.
     */
    private fun doQuery() {
        showProgress("Consultando movimientos")
        CallWSGetLoyaltyHistory(object: CallWSGetLoyaltyHistory.OnGetLoyaltyHistoryResult{
            override fun onGetLoyaltyHistorySuccess(history: LoyaltyHistory) {
                hideProgress()
                transactions = history.history
                updateList()
            }

            override fun onGetLoyaltyHistoryError(error: String?) {
                hideProgress()
                updateList()
            }

        }).execute()
    }

    private fun updateList(){
        // Null and empty lists are treated the same way: the recycler is hidden and the empty view
        // is shown.
        if(transactions == null || transactions!!.size <= 0){
            binding.recyclerHistory.visibility = View.GONE
            binding.userListEmpty.visibility = View.VISIBLE
            return
        }
        // A new adapter and layout manager are set on each call, replacing any previous ones.
        this.listAdapter = LoyaltyHistoryAdapter(this, transactions!!)
        binding.recyclerHistory.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerHistory.adapter = listAdapter
        binding.recyclerHistory.visibility = View.VISIBLE
        binding.userListEmpty.visibility = View.GONE
    }

}
