/*
 * Shows up to four vehicle images as a grid inside a dialog. initView adds nothing, so the content
 * is built only when setCars is called, and setCars returns the dialog for call chaining. Each
 * image is a SimpleDraweeView that Fresco loads from a URL string.
 */
package com.ai.addxsettings.ui.aiassistant

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.GridLayout

import com.belvovia.common.utils.SizeUtils
import com.ai.addxsettings.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest

import java.util.ArrayList

class CarMarkLabelDialog(context: Context) : CustomerContentDialog(context) {
    override fun initView() {

    }


    /**
     * Each call inflates a new grid and adds it to the dialog content.
     */
    fun setCars(carsList: ArrayList<String>):CarMarkLabelDialog {
        val view = View.inflate(getContext(),R.layout.inflater_dialog_car_mark,null)
        addToContentView(view as GridLayout)
        carsList.size.let { e ->
            for (i in 0 until e){
                // Stops after four images; a list of six URLs shows only indices 0 to 3.
                if(i == 4)break
                val shareImageView = SimpleDraweeView(getContext())
                val controller = Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequest.fromUri(Uri.parse(carsList[i]))).setOldController(shareImageView.controller).build()
                shareImageView.setController(controller)
                // UNDEFINED positions let the grid place each view in the next free cell, and a
                // weight of 1 in both directions gives every cell an equal share.
                val params = GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED,1f), GridLayout.spec(GridLayout.UNDEFINED,1f))
                val margins = SizeUtils.dp2px(1f)
                params.setMargins(margins,margins,margins,margins)
                // Each cell is 80dp tall with a 1dp margin on every side.
                params.height = SizeUtils.dp2px(80f)
                view.addView(shareImageView,params)
                params.height = SizeUtils.dp2px(80f)
            }
        }

        return this
    }
}
