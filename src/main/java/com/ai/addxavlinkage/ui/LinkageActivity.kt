/*
 * Settings screen for integrations, whose one wired-up card, cd_alexa, opens AlexaActivity.
 */
package com.ai.addxavlinkage.ui

import android.content.Intent
import android.view.View
import androidx.cardview.widget.CardView
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.example.addxavlinkage.R

class LinkageActivity:  BaseToolBarActivity() {

    override fun getToolBarTitle(): String? = getString(R.string.str_inter)


    override fun getLayoutId(): Int = R.layout.activity_linkage_settings
    override fun addListeners() {
        super.addListeners()
        // Registered in addListeners, so the card responds once the base class has set up
        // listeners.
        findViewById<CardView>(R.id.cd_alexa).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(context, AlexaActivity::class.java)
                context.startActivity(intent)
            }

        })
    }


}
