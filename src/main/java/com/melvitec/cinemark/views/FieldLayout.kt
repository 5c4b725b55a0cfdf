/*
 * Builds one form-field widget: a vertical stack of label, text box, picker button, switch and
 * error text, where setField shows the controls that suit the Field's type. Those choices also
 * govern reading input: getValue maps the visible control's state to a string and writes it into
 * field.returnValue, and validate uses that value for the required and regex checks. List fields
 * can hang off a parent list, since onItemSelected reports the chosen key to the registered
 * listener and notifyOtherListChanged narrows which options showListOptions offers. setField must
 * run before getValue, validate or notifyOtherListChanged give useful results.
 */
package com.melvitec.cinemark.views

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.melvitec.cinemark.MainActivity
import com.melvitec.cinemark.R
import com.melvitec.cinemark.fragments.dialogs.DatePickerDialogFragment
import com.melvitec.cinemark.fragments.dialogs.ListDialog
import com.melvitec.cinemark.model.Field
import com.melvitec.cinemark.model.FormSource
import com.melvitec.cinemark.utils.CinemaUtils
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Also acts as the callback target for the list and date dialogs it opens, so selections come back
 * through onItemSelected and onDateSelected.
 */
class FieldLayout : LinearLayout, ListDialog.ListDialogListener, DatePickerDialogFragment.OnDatePickerListener {
    var fieldData: Field? = null
    var listSource: ArrayList<FormSource>? = null
    private lateinit var fieldLabel: FontTextView
    private lateinit var fieldText: EditText
    private lateinit var fieldButton: FontButton
    private lateinit var fieldSwitch: SwitchCompat
    private lateinit var fieldError: FontTextView
    /**
     * Set only by onDateSelected and read by getValue; stays null until a date is picked.
     */
    private var selectedDate: Date? = null
    /**
     * Chosen option for list fields; notifyOtherListChanged sets it back to null when the parent
     * key changes.
     */
    private var selectedListItem: FormSource? = null
    private var fieldListener: OnFieldLayoutListener? = null
    /**
     * The setter is renamed on the JVM because the default name would have the same JVM signature
     * as the explicit setOnFieldLayoutListener function below.
     */
    @set:JvmName("setFieldListener") var onFieldLayoutListener by ::fieldListener
    /**
     * "-1" means show every option. Any other value is the parent key that options'
     * fatherKeyReference must equal, and it starts empty until notifyOtherListChanged supplies a
     * key.
     */
    private var currentFilter: String = ""


    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }
    fun setOnFieldLayoutListener(listener: OnFieldLayoutListener) {
        fieldListener = listener
    }


    /**
     * Child order in addView sets the vertical stacking: label, text box, button, switch, error.
     * Only the label and text box start visible.
     */
    private fun init(context: Context) {
        orientation = VERTICAL;
        fieldLabel = FontTextView(context);
        fieldText = EditText(context);
        fieldButton = FontButton(context);
        fieldSwitch = SwitchCompat(context);
        fieldError = FontTextView(context);

        // Bottom padding spaces this field from the next one in the form.
        this.setPadding(0, 0, 0, dpToPx(12));

        fieldLabel.layoutParams = LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = dpToPx(8);
        }

        (fieldLabel.layoutParams as MarginLayoutParams).bottomMargin = dpToPx(8);
        fieldLabel.setTypeface(null, Typeface.BOLD);
        addView(fieldLabel);

        fieldText.layoutParams = LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        (fieldText.layoutParams as MarginLayoutParams).bottomMargin = dpToPx(4);
        fieldText.setBackgroundResource(R.drawable.background_edittext);
        fieldText.isSingleLine = true;

        // The setTextCursorDrawable overload that takes a resource id only exists from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            fieldText.setTextCursorDrawable(R.drawable.edit_cursor_black);
        }
        fieldText.setTextAppearance(context, R.style.editTextWhite);
        addView(fieldText);

        fieldButton.layoutParams = LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fieldButton.setBackgroundResource(R.color.colorPrimary);
        fieldButton.setTypeface(null, Typeface.BOLD);
        fieldButton.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        fieldButton.setText("Seleccione una opción");
        fieldButton.visibility = View.GONE;
        (fieldButton.layoutParams as MarginLayoutParams).bottomMargin = dpToPx(6);
        addView(fieldButton);

        fieldSwitch.layoutParams = LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fieldSwitch.text = "Opción";
        fieldSwitch.visibility = View.GONE;
        (fieldSwitch.layoutParams as MarginLayoutParams).bottomMargin = dpToPx(4);
        addView(fieldSwitch);

        fieldError.layoutParams = LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fieldError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F);
        fieldError.setTextColor(ContextCompat.getColor(context, R.color.field_error));
        fieldError.visibility = View.GONE;
        addView(fieldError);
    }

    /**
     * Rounds down. For example, 12 dp at density 2.0 gives 24 px, and 12 dp at 1.33 gives 15 px
     * (from 15.96).
     */
    private fun dpToPx(dp: Int): Int {
        var displayMetrics = resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics).toInt()
    }

    /**
     * Sources are only read when the list button is clicked, so storing them after setField(field)
     * still works.
     */
    fun setField(field: Field, sources: ArrayList<FormSource>) {
        setField(field)
        this.listSource = sources
    }

    fun focus() {
        fieldText.requestFocus();
    }

    /**
     * checkNotNull sits outside the try, so a null label throws IllegalStateException to the
     * caller, while errors inside the try are only logged.
     */
    fun setField(field: Field) {
        this.fieldData = field
        checkNotNull(field.label)

        var locale = Locale.getDefault()
        // The label is upper-cased with the default locale, which validate depends on when it
        // compares the label text to "FECHA DE VENCIMIENTO".
        fieldLabel.setText(field.label!!.uppercase(locale))

        try
        {
            // Matched without regard to case. This branch returns early, so none of the type-based
            // setup below runs for the CVC field.
            if(field.field.equals("CardCvc", true)){
                fieldText.visibility = View.VISIBLE;
                fieldButton.visibility = View.GONE;
                fieldSwitch.visibility = View.GONE;

                fieldText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                fieldText.transformationMethod = PasswordTransformationMethod.getInstance()
                fieldText.isSingleLine = true

                // The password transformation is applied again on focus, and the cursor moves to
                // the end, so the digits stay masked after inputType changes.
                fieldText.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        fieldText.transformationMethod = PasswordTransformationMethod.getInstance()
                        fieldText.setSelection(fieldText.text.length)
                    }
                }

                // Posting defers the masking until after the current layout pass.
                fieldText.post {
                    fieldText.transformationMethod = PasswordTransformationMethod.getInstance()
                    fieldText.setSelection(fieldText.text.length)
                    fieldText.invalidate()
                }
                return;
            }

            if (field.type == "number") {
                fieldText.inputType = InputType.TYPE_CLASS_NUMBER
            }

            if (field.type == "password") {
                fieldText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }

            // A hidden field stays in the view tree but takes no space; getValue returns its
            // stored returnValue.
            if (fieldData!!.type == "hidden") {
                this.visibility = View.GONE
            }

            if (field.type == "list") {
                // An empty filter means the list does not depend on another list, so the full
                // source is shown. A null filter does not match here, so currentFilter stays
                // empty.
                if (field.filter == "") {
                    currentFilter = "-1"
                }

                fieldText.visibility = View.GONE;
                fieldButton.visibility = View.VISIBLE;
                fieldButton.setOnClickListener {
                    showListOptions()
                }
            }

            if (field.type == "date") {
                fieldText.visibility = View.GONE;
                fieldButton.visibility = View.VISIBLE;
                fieldButton.text = "SELECCIONAR FECHA"
                fieldButton.setOnClickListener {
                    showDatePicker()
                }
            }

            Log.e(
                "FieldLayout",
                "setField: field=" + field.field + " type=" + field.type + " label=" + field.label
            )
            // The expiry-date behaviour depends on the exact label text, not on a distinct type.
            if (field.type == "text" && field.label == "FECHA DE VENCIMIENTO"
            ) {
                fieldText.hint = "MM/YY"
                fieldText.inputType = InputType.TYPE_CLASS_NUMBER

                fieldText.addTextChangedListener(object : TextWatcher {
                    // setText inside onTextChanged fires this watcher again; the flag makes that
                    // nested call return at once.
                    private var isUpdating = false

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        if (isUpdating) return
                        isUpdating = true
                        // Keeps only digits and inserts the slash itself. For example, "1227"
                        // becomes "12/27", "123" becomes "12/3", and any digits past four are
                        // dropped.
                        var clean = s.toString().replace("[^\\d]".toRegex(), "")
                        val builder = StringBuilder()

                        if (clean.length >= 2) {
                            builder.append(clean.substring(0, 2))
                            if (clean.length > 2) {
                                builder.append("/").append(clean.substring(2, Math.min(4, clean.length)))
                            }
                        } else {
                            builder.append(clean)
                        }

                        fieldText.setText(builder.toString())
                        // The cursor is moved to the end because setText resets it.
                        fieldText.setSelection(builder.length)

                        // Validación básica
                        if (builder.length == 5) {
                            // Only runs once the text is the full "MM/YY" length of 5, so both
                            // parts are present and numeric.
                            val parts = builder.toString().split("/")
                            val month = parts[0].toInt()
                            var year = parts[1].toInt()

                            // Si se ingresa solo los últimos dos dígitos del año
                            year = if (year in 0..99) 2000 + year else year

                            // "12/27" becomes month 12 and year 2027. It passes if 2027 is after
                            // the current year, or is the current year and month 12 is not before
                            // the current month.
                            if (!esFechaValida(month, year)) {
                                fieldText.error = "Fecha inválida"
                            } else {
                                fieldText.error = null
                            }
                        } else {
                            fieldText.error = null
                        }

                        isUpdating = false
                    }

                    private fun esFechaValida(mes: Int, anio: Int): Boolean {
                        if (mes !in 1..12) return false
                        val ahora = Calendar.getInstance()
                        val anioActual = ahora.get(Calendar.YEAR)
                        val mesActual = ahora.get(Calendar.MONTH) + 1 // Calendar.MONTH empieza en 0

                        // A card expiring in the current month still counts as valid.
                        return anio > anioActual || (anio == anioActual && mes >= mesActual)
                    }


                    override fun afterTextChanged(s: Editable?) {}
                })
            }

            if (field.type == "checkbox") {
                // A checkbox hides the label and the text box and shows only the switch, with the
                // label text moved onto the switch.
                fieldLabel.visibility = View.GONE;
                fieldText.visibility = View.GONE;
                fieldSwitch.visibility = View.VISIBLE;
                // Verifica si tipo es hidden o label es ###AcceptPayment_NS
                fieldSwitch.text = if (fieldData!!.type != "hidden" && (fieldData!!.label != "###AcceptPayment_NS")) {
                    // The label "###AcceptPayment_NS" is a marker, so the switch shows
                    // MainActivity.acceptPaymentString instead.
                    field.label
                } else {
                    MainActivity.acceptPaymentString
                }

            }
        }catch (ex: Exception){
            // On error the field is left in whatever partial setup the steps before the failure
            // produced.
            Log.e("fieldLayout", "field.field " + field.field, ex )
        }

    }

    /**
     * The result comes back through onDateSelected. If the context is not an AppCompatActivity,
     * the cast fails, the failure is logged and no dialog appears.
     */
    private fun showDatePicker() {
        var dialog = DatePickerDialogFragment()
        dialog.setOnDatePickerListener(this);
        try {
            // This uses the framework fragmentManager, while showListOptions uses
            // supportFragmentManager.
            dialog.show((context as AppCompatActivity).fragmentManager, "DIALOGO");
        } catch (cce: ClassCastException) {
            Log.d("DIALOG", "Can't get the fragment manager with this");
        }
    }

    /**
     * The options go to ListDialog under the "OPTIONS" key, and the user's choice returns through
     * onItemSelected.
     */
    private fun showListOptions() {
        var dialog = ListDialog()
        var bundle = Bundle()


        if (currentFilter == "-1") {
            bundle.putSerializable("OPTIONS", listSource);
        } else {
            // Filtering needs listSource to be set through setField(field, sources), because it is
            // dereferenced with !!. If no option has a matching parent key, the list is empty.
            var filteredList = ArrayList<FormSource>()
            for (option in listSource!!) {
                if (option.fatherKeyReference == currentFilter) {
                    filteredList.add(option)
                }
            }

            bundle.putSerializable("OPTIONS", filteredList);
        }

        dialog.arguments = bundle;
        dialog.setListener(this);
        try {
            dialog.show((context as AppCompatActivity).supportFragmentManager, "DIALOGO");
        } catch (cce: ClassCastException) {
            Log.d("DIALOG", "Can't get the fragment manager with this");
        }
    }

    /**
     * Last value getValue computed; field types not handled below return it unchanged.
     */
    private var preValue: String? = null;

    /**
     * Has a side effect: each call writes the result into fieldData.returnValue. A list with no
     * selection or a date not yet picked stores null and returns "".
     */
    fun getValue(): String {
        return try {
            val field = fieldData ?: return ""
            val type = field.type ?: return ""
            ;

            val value: String? = when (type) {
                "numeric", "number", "text", "password" -> {
                    fieldText.text?.toString()?.trim() ?: ""
                }

                "hidden" -> {
                    field.returnValue ?: ""
                }

                "list" -> {
                    selectedListItem?.key
                }

                "date" -> {
                    if (selectedDate != null) {
                        // Stored in DATE_FORMAT_DATE, while the button shows DATE_FORMAT_CAL.
                        CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_DATE, selectedDate!!)
                    } else {
                        null
                    }
                }

                "checkbox" -> {
                    // A checkbox reads as "1" or "0", which validate uses to reject an unchecked
                    // required switch.
                    if (fieldSwitch.isChecked) "1" else "0"
                }

                else -> preValue
            }

            preValue = value
            field.returnValue = value
            preValue ?: ""
        } catch (e: Exception) {
            // Any failure gives "" rather than throwing, so callers see it as an empty value.
            Log.e("FieldLayout", "getValue error: ${e.message ?: "unknown"}")
            ""
        }
    }

    private fun setError(value: String) {
        fieldError.text = value
        fieldError.visibility = View.VISIBLE
    }

    private fun clearError() {
        try {
            fieldError.visibility = View.GONE
        } catch (exe:Exception) {
            Log.e("Error","Clear Error")
        }

    }

    /**
     * Shows at most one error message and returns false on the first failed check. A required
     * checkbox left unchecked fails with no message.
     */
    fun validate(): Boolean {

        clearError()
        // The first getValue call refreshes field.returnValue before fieldData is checked; a
        // missing field makes the whole check fail.
        getValue()
        var data = fieldData ?: return false
        var value = getValue().trim()

        if (data.isRequired()) {
            when (data.type) {
                "text", "numeric", "number", "password"-> {
                    if (value.isEmpty()) {
                        setError("Rellene este campo.");
                        return false;
                    }

                    // A CVC must be exactly 3 or 4 digits, so "123" and "1234" pass while "12" and
                    // "12a" fail.
                    if (data.field.equals("CardCvc", true)) {
                        if(!Regex("^\\d{3,4}$").matches(value)) {
                            setError("Verifique el código de seguridad.");
                            return false;
                        }
                    }

                    var fieldlabel = fieldLabel.text.toString()
                    if(fieldlabel == "FECHA DE VENCIMIENTO") {
                        // Relies on the error that the expiry watcher sets. A value shorter than 5
                        // characters, such as "12/2", also fails.
                        if (fieldText.error != null) {
                            setError("Verifica este campo.")
                            return false
                        } else if (fieldText.text?.length ?: 0 < 5) {
                            // Validación mínima en caso de que el usuario no haya terminado de escribir
                            setError("Verifica este campo.")
                            return false
                        }
                    }
                }

                "list" -> {
                    if (getValue().isEmpty()) {
                        setError("Seleccione una opción.")
                        return false;
                    }
                }

                "date" -> {
                    if (getValue().isEmpty()) {
                        setError("Seleccione una fecha.")
                        return false;
                    }
                }

                "checkbox" -> {
                    if (getValue() == "0") {
                        return false;
                    }
                }
            }
        }

        // The pattern is checked for every field, required or not, and String.matches needs the
        // whole value to match, so an empty optional value fails unless the pattern accepts "".
        if (data.regExpToAccomplish != null) {
            if (data.regExpToAccomplish!!.isNotEmpty()) {
                if (getValue() != null) {
                    if (!getValue().matches(data.regExpToAccomplish!!.toRegex())) {

                        if (data.type == "password") {
                            setError("Las contraseñas deben tener entre 6 y 16 caracteres como mínimo y contener al menos dos de los siguientes elementos: mayúsculas, minúsculas, números y símbolos.")

                        } else {
                            setError("Verifique el dato ingresado.")
                        }
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * A null item clears the selection, and the listener then receives the string "null" as the
     * key.
     */
    override fun onItemSelected(item: FormSource?) {
        fieldButton.text = item?.value
        selectedListItem = item;

        if(fieldListener != null){
            // Reports this field's source with the new key, so a caller can pass both to
            // notifyOtherListChanged on dependent lists.
            fieldListener?.onListFieldValueChanged(fieldData!!.source.toString(), item?.key.toString());
        }
    }

    override fun onDateSelected(selectedDate: Date) {
        fieldButton.text = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_CAL, selectedDate)
        this.selectedDate = selectedDate;
    }

    fun interface OnFieldLayoutListener {
        fun onListFieldValueChanged(sourceField: String?, newKey:String?)
    }

    /**
     * Applies only when this is a list whose filter names the changed source. A different key
     * drops the current selection, and the new key then limits the options in showListOptions.
     */
    fun notifyOtherListChanged(source: String, key:String){
        if(fieldData!!.type == "list"){
            if(source == fieldData!!.filter){
                if(key != currentFilter){
                    fieldButton.text = "SELECCIONE UNA OPCIÓN"
                    selectedListItem = null;
                }
                currentFilter = key
            }
        }
    }

    fun getLabel(): FontTextView {
        return fieldLabel
    }

    /**
     * Exposes the inner EditText for callers that need it directly, such as focusing or reading
     * raw text.
     */
    val textField: EditText get() {
        return fieldText
    }
}
