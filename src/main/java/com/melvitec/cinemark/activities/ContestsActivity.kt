/*
 * Loads contest categories from a web service and adds them to a vertical layout: a bold white
 * title for each category, followed by one inflated row for each contest. onCreate shows a
 * progress indicator and starts CallWSWebContests. The success callback stores the list, builds
 * the views and hides the progress. The error callback only hides the progress.
 */
package com.melvitec.cinemark.activities

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.melvitec.cinemark.R
import com.melvitec.cinemark.model.WebContestCategory
import com.melvitec.cinemark.views.ContestRowView
import com.melvitec.cinemark.views.FontTextView
import com.melvitec.cinemark.webservices.CallWSWebContests
import java.util.ArrayList

class ContestsActivity : BaseActivity() {

    private var rootLayout: LinearLayout? = null
    /**
     * Stays null until the success callback runs, so showContests must only be called after that.
     */
    private var contests: ArrayList<WebContestCategory>? = null

    // region LIFECYCLE ========================================================

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contests)

        showSubActionBar()

        rootLayout = findViewById<View>(R.id.root_layout) as LinearLayout

        showProgress("Obteniendo datos...")

        CallWSWebContests(object : CallWSWebContests.OnWebContests {
            override fun onWebContests(result: ArrayList<WebContestCategory>) {
                contests = result
                showContests()
                hideProgress()
            }

            // On error no views are added and no message is shown.
            override fun onWebContestsError(error: String?) {
                hideProgress()
            }
        }).execute()

    }

    private fun showContests() {
        for (category in contests!!) {
            val tvCategory = FontTextView(this)
            tvCategory.setTextBold(category.category)
            tvCategory.setTextColor(Color.WHITE)
            tvCategory.textSize = 18.0f

            val paramsTvCat = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // setMargins takes raw pixels, not dp.
            paramsTvCat.setMargins(16, 16, 16, 16)
            tvCategory.layoutParams = paramsTvCat

            rootLayout!!.addView(tvCategory)

            // A null listWebContest, or a null contest in it, throws at the !! dereference.
            for (contest in category.listWebContest!!) {
                val inflater = LayoutInflater.from(this)
                // With a null parent, the layout_ attributes on the root of item_contest are not
                // applied. The root must be a ContestRowView for the cast to succeed.
                val contestView = inflater.inflate(R.layout.item_contest, null) as ContestRowView
                contestView.setContest(contest!!, this)
                rootLayout!!.addView(contestView)
            }
        }
    }
}
