/*
 * Supplies one theme's resources to shared base code: each event tag key gets a label and an icon,
 * and the class builds the permission, preset-location and motion-tracking dialogs from this
 * theme's layouts. Tag lookups go through getAllTagInfos for the whole table or getTagImageByTag
 * for a single icon, and any unknown tag falls back to a library icon. Each dialog builder creates
 * a CustomLayoutDialog, fills its views by id after build, and on a button tap runs the caller's
 * Runnable before dismissing. The permission dialog picks its text and icon from the first
 * requested permission only.
 */
package com.ai.theme

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ai.addx.theme2.R
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.TagInfo
import com.ai.addxbase.theme.ThemeGlobalBaseProvider
import com.ai.addxbase.view.dialog.CustomLayoutDialog
import java.util.HashMap

class ThemeGlobalResProvider : ThemeGlobalBaseProvider() {

    /**
     * Builds a new map on every call, keyed by tag string, and each TagInfo repeats its key as the
     * last argument. Sub-events share their kind's icon but get their own label: "vehicle_out",
     * for example, gets the car icon with the vehicle_leaving string.
     */
    override fun getAllTagInfos(): HashMap<String, TagInfo>? {
        val tagMap = HashMap<String, TagInfo>()
        tagMap.put("vehicle", TagInfo(R.string.ai_car, R.mipmap.theme_2_tag_car, "vehicle"))
        tagMap.put("vehicle_enter", TagInfo(R.string.vehicle_approaching, R.mipmap.theme_2_tag_car, "vehicle_enter"))
        tagMap.put("vehicle_out", TagInfo(R.string.vehicle_leaving, R.mipmap.theme_2_tag_car, "vehicle_out"))
        tagMap.put("vehicle_held_up", TagInfo(R.string.vehicle_parked, R.mipmap.theme_2_tag_car, "vehicle_held_up"))

        tagMap.put("pet", TagInfo(R.string.ai_pet, R.mipmap.theme_2_tag_pet, "pet"))

        tagMap.put("person", TagInfo(R.string.notification_detection_people, R.mipmap.theme_2_tag_person, "person"))

        tagMap.put("package", TagInfo(R.string.package_tag, R.mipmap.theme_2_tag_package, "package"))
        tagMap.put("package_drop_off", TagInfo(R.string.package_down, R.mipmap.theme_2_tag_package, "package_drop_off"))
        tagMap.put("package_pick_up", TagInfo(R.string.package_up, R.mipmap.theme_2_tag_package, "package_pick_up"))
        tagMap.put("package_exist", TagInfo(R.string.package_detained, R.mipmap.theme_2_tag_package, "package_exist"))
        return tagMap
    }

    /**
     * Returns the same icons as getAllTagInfos for the ten known keys. A null tag or any other
     * string gets library_tag_unknown, so the result is never null even though the return type
     * allows it.
     */
    override fun getTagImageByTag(tag: String?): Int? {
        return when (tag) {
            "vehicle" -> R.mipmap.theme_2_tag_car
            "vehicle_enter" -> R.mipmap.theme_2_tag_car
            "vehicle_out" -> R.mipmap.theme_2_tag_car
            "vehicle_held_up" -> R.mipmap.theme_2_tag_car
            "pet" -> R.mipmap.theme_2_tag_pet
            "person" -> R.mipmap.theme_2_tag_person
            "package" -> R.mipmap.theme_2_tag_package
            "package_drop_off" -> R.mipmap.theme_2_tag_package
            "package_pick_up" -> R.mipmap.theme_2_tag_package
            "package_exist" -> R.mipmap.theme_2_tag_package
            else -> R.mipmap.library_tag_unknown
        }
    }

    /**
     * Only permissions[0] sets the text and icon, and an empty array throws at the first lookup.
     * The dialog goes full screen when the current configuration is landscape.
     */
    override fun getPermissionDialog(
        activity: Activity,
        permissions: Array<out String>,
        positive: Runnable,
        cancel: Runnable
    ): Dialog {
        var dialog: CustomLayoutDialog = CustomLayoutDialog.Builder(activity)
            .layout(R.layout.theme_2_permission_base_dialog)
            .fullScrren(activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            .build()

        // The three lookups return null for any permission other than storage write or record
        // audio, and in that case each view keeps whatever its layout defines.
        getPermissionDesc(permissions[0])?.let {
            dialog.findViewById<TextView>(R.id.tv_guide_desc).setText(it)
        }

        getPermissionTitle(permissions[0])?.let {
            dialog.findViewById<TextView>(R.id.tv_guide_title).setText(it)
        }

        getPermissionIcon(permissions[0])?.let {
            dialog.findViewById<ImageView>(R.id.iv_permission).setImageResource(it)
        }

        // On both buttons the callback runs before dismiss, so the caller acts while the dialog is
        // still showing.
        dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            cancel.run()
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            positive.run()
            dialog.dismiss()
        }
        return dialog
    }

    /**
     * Returns null for unhandled permissions, which getPermissionDialog takes to mean the layout's
     * own image stays.
     */
    private fun getPermissionIcon(permission: String): Int? {
        return when (permission) {
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> R.mipmap.theme_2_permission_photo
            Manifest.permission.RECORD_AUDIO -> R.mipmap.theme_2_permission_mic
            else -> null
        }
    }

    private fun getPermissionTitle(permission: String): Int? {
        return when (permission) {
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> R.string.storage_space_access
            Manifest.permission.RECORD_AUDIO -> R.string.microphone_permission
            else -> null
        }
    }

    private fun getPermissionDesc(permission: String): Int? {
        return when (permission) {
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> R.string.if_storage_not_access
            Manifest.permission.RECORD_AUDIO -> R.string.microphone_permission_tips
            else -> null
        }
    }

    /**
     * Unlike getPermissionDialog, this checks requestedOrientation against
     * SCREEN_ORIENTATION_LANDSCAPE exactly. An activity that is landscape but requested any other
     * value gets a dialog that is not full screen.
     */
    override fun getPrelocationDialog(activity: Activity, positive: Runnable): Dialog {
        val dialog =
            CustomLayoutDialog.Builder(activity).layout(R.layout.theme_2_prelocation_guide_dialog)
                .fullScrren(activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                .click(R.id.tv_confirm) { v, dialog ->
                    positive.run()
                    dialog.dismiss()
                }.build()
        // Uses the same condition that made the dialog full screen to paint the root white.
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            dialog.findViewById<RelativeLayout>(R.id.root).setBackgroundColor(Color.WHITE);
        }
        // Icon, title, content and button text are all set in code after build, so this layout can
        // be shared with getSportMoveDialog.
        dialog.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.theme_2_prelocation_icon_dialog)
        dialog.findViewById<TextView>(R.id.tv_title).setText(R.string.preset_location)
        dialog.findViewById<TextView>(R.id.tv_content).setText(R.string.position_tips)
        dialog.findViewById<TextView>(R.id.tv_confirm).setText(R.string.go_open)
        return dialog
    }

    /**
     * Shares the prelocation layout, orientation handling and confirm wiring. Only the icon, the
     * title and the content source differ.
     */
    override fun getSportMoveDialog(activity: Activity, positive: Runnable): Dialog {
        val dialog =
            CustomLayoutDialog.Builder(activity).layout(R.layout.theme_2_prelocation_guide_dialog)
                .fullScrren(activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                .click(R.id.tv_confirm) { v, dialog ->
                    positive.run()
                    dialog.dismiss()
                }.build()
        if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            dialog.findViewById<RelativeLayout>(R.id.root).setBackgroundColor(Color.WHITE);
        }
        dialog.findViewById<ImageView>(R.id.iv_icon).setImageResource(R.mipmap.theme_2_prelocation_sport_move_dialog)
        dialog.findViewById<TextView>(R.id.tv_title).setText(R.string.action_tracking)
        // The content string goes through GlobalSwap.resConfig(...).configDevice() rather than a
        // plain resource id, and its result is passed to setText.
        dialog.findViewById<TextView>(R.id.tv_content).setText(GlobalSwap.resConfig(R.string.action_tracing_open).configDevice())
        dialog.findViewById<TextView>(R.id.tv_confirm).setText(R.string.go_open)
        return dialog
    }
}
