/*
 * Entry screen with two options, vehicle marking and AI analysis, each opening its own activity on
 * click.
 */
package com.ai.addxsettings.ui.aiassistant

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxsettings.R
import kotlinx.android.synthetic.main.activity_ai_assistant.*

class AiAssistantActivity : BaseToolBarActivity() {

    override fun getToolBarTitle() = getString(R.string.Smart_assistant)

    override fun getLayoutId() = R.layout.activity_ai_assistant

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun initView() {
        super.initView()
    }

    override fun addListeners() {
        super.addListeners()
        this.car_mark.setOnClickListener {
            val intent = Intent(context, CarMarkActivity::class.java)
            context.startActivity(intent)
        }
        this.ai_analyse.setOnClickListener {
            val intent = Intent(context, AiAnalysisActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Opens the same screen as the ai_analyse listener. Because it takes a View, it can also serve
    // as a view click handler.
    fun clickAiAnalyse(v: View?) {
        val intent = Intent(context, AiAnalysisActivity::class.java)
        context.startActivity(intent)
    }

    // Opens the same screen as the car_mark listener above.
    fun clickCarMark(v: View) {
        val intent = Intent(context, CarMarkActivity::class.java)
        context.startActivity(intent)
    }
}
