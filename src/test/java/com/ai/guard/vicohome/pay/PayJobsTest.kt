/*
 * Drives the app's paid-plan screens end to end under Robolectric against the `cloud.vip` backend:
 * the Mine tab's plan card and notices, the tier comparison and cloud-storage pages, payment
 * attempts, purchase history, coupon redemption and the local purchase lookup. Each test seeds
 * `cloud.vip` first, then opens screens through the helpers `mine`, `cloudPage`, `next` and
 * `exchange`. Every user action goes through `tap`, which first asserts the view could really be
 * reached. Since work arrives on the paused main looper from other threads, results are awaited
 * with `idleMainLooperUntil` rather than read at once.
 */
package com.ai.guard.vicohome.pay

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ai.addxnet.NetSharePreManager
import com.ai.guard.vicohome.ChoosePayTypeDialog
import com.ai.guard.vicohome.ExchangeActivity
import com.ai.guard.vicohome.ExchangeDetailActivity
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.TierContrastActivity
import com.ai.guard.vicohome.fragment.CloudSaveFragment
import com.ai.guard.vicohome.fragment.DetailVipFragment
import com.ai.guard.vicohome.modules.HomeActivity
import com.ai.guard.vicohome.modules.SignedInHome
import com.ai.guard.vicohome.modules.mine.account.MineFragment
import com.ai.guard.vicohome.weiget.dialog.PurchaseNewDialog
import com.ai.guard.vicohome.weiget.view.CheckLinearLayoutContainer
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.TimeUtils
import com.ai.guard.vicohome.viewmodel.PayViewModel
import com.ai.testsupport.idleMainLooperUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.ai.testsupport.dialogShowing
import com.ai.testsupport.shownDialog
import com.ai.testsupport.started
import com.ai.testsupport.tap
import com.ai.testsupport.wordOf

@RunWith(RobolectricTestRunner::class)
class PayJobsTest : SignedInHome() {

    /** The text of the last toast (the app's toasts set their text into the toast's view). */
    private fun toast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Flattens a view tree into the texts of all its TextViews (EditTexts and Buttons included) in
     * child order, depth first; views that are neither contribute nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Opens home, goes to the Mine tab and waits for the plan to load. */
    private fun mine(): Pair<HomeActivity, MineFragment> {
        val home = openHome().get()
        // Index 2 is the third item of the bottom bar; the cast below fails the test if that tab
        // does not show a MineFragment.
        home.findViewById<LinearLayout>(com.ai.addx.theme2.R.id.bottom_container).getChildAt(2)
            .findViewById<View>(com.ai.addx.theme2.R.id.mian_text).tap()
        val mine = home.getCurrentFragment() as MineFragment
        // The plan card is filled only after the user info arrives, so callers may read it once
        // this returns.
        idleMainLooperUntil { mine.mUserInfoData != null }
        return home to mine
    }

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // `started` waits for `from` to launch `type` and hands back its intent; the new activity
        // is built from that intent and taken through its whole start-up.
        return Robolectric.buildActivity(type, started(from, type)).setup().get()
    }

    /** Two plans on sale: Basic with a one-time and a subscription product, Plus with one. */
    private fun seedTiers() {
        // Products 11 (type 0) and 12 (type 1) belong to tier 1, product 21 to tier 2; the prices
        // are what the product rows later show.
        cloud.vip.addTier(1, "Basic", "7-day history", "Compare plans")
        cloud.vip.addProduct(1, 11, 0, "1", "$", "3.99")
        cloud.vip.addProduct(1, 12, 1, "12", "$", "39.99")
        cloud.vip.addTier(2, "Plus", "30-day history", "Compare plans")
        cloud.vip.addProduct(2, 21, 0, "1", "$", "9.99")
    }

    /** The tier comparison page opened from Mine, then its buy button: the cloud-storage page with tiers loaded. */
    private fun cloudPage(): Pair<Activity, View> {
        seedTiers()
        val (home, _) = mine()
        // With no paid plan, this entry starts the tier comparison rather than showing the storage
        // page inside home.
        home.findViewById<View>(R.id.cloud_save).tap()
        val contrast = next(home, TierContrastActivity::class.java)
        contrast.findViewById<View>(R.id.tv_go_buy).tap()
        var page: CloudSaveFragment? = null
        idleMainLooperUntil {
            // The fragment is added asynchronously, so it is looked up again on every pass rather
            // than once.
            page = contrast.supportFragmentManager.fragments.firstOrNull { it is CloudSaveFragment } as CloudSaveFragment?
            page?.view?.findViewById<CheckLinearLayoutContainer>(R.id.llContainerCommonAndSub)?.childCount == 2
        }
        return contrast to page!!.requireView()
    }

    @Test
    fun mineShowsTheUnpaidPlanAndItsFreeTierOfferClaimsTheTier() {
        cloud.vip.freeTier("Free 30", 30)
        val (home, _) = mine()
        assertEquals(home.getString(R.string.awareness_service), home.findViewById<TextView>(R.id.vip_plan_name).text.toString())
        assertEquals(View.GONE, home.findViewById<View>(R.id.vip_plan_desc).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.ai_assistant).visibility)
        // The free-tier offer opens by itself once Mine loads, with no tap from the test.
        val offer = shownDialog(PurchaseNewDialog::class.java)
        assertEquals(home.getString(R.string.close), wordOf(offer.findViewById(R.id.close)))
        offer.findViewById<View>(R.id.buy_free).tap()
        // Claiming is confirmed on the server side first, so the history read below cannot run
        // ahead of it.
        idleMainLooperUntil { cloud.vip.plan(ann).tierReceive }
        assertEquals("Free 30", cloud.vip.plan(ann).history.getJSONObject(0).getString("tierName"))
        assertFalse(offer.isShowing)
    }

    @Test
    fun aPaidPlanShowsItsEndDateOnMine() {
        cloud.vip.plan(ann).paidUntil = 1_900_000_000L
        val (home, _) = mine()
        val desc = home.findViewById<TextView>(R.id.vip_plan_desc)
        assertEquals(View.VISIBLE, desc.visibility)
        assertEquals(home.getString(R.string.terminated_day, TimeUtils.formatYearDay(1_900_000_000_000L)), desc.text.toString())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.ai_assistant).visibility)
    }

    @Test
    fun theExpiryNoticeLeadsToTheTierComparisonAndIsNotShownAgain() {
        cloud.vip.plan(ann).notifyType = 1
        cloud.vip.plan(ann).popupMessage = "Your plan has ended"
        val (home, mine) = mine()
        val notice = shownDialog("Your plan has ended")
        val buy = notice.findViewById<TextView>(R.id.right)
        assertEquals(home.getString(R.string.payment_to_buy), buy.text.toString())
        buy.tap()
        next(home, TierContrastActivity::class.java)
        // Checks notifications a second time; the assertion then requires that no dialog other
        // than the first notice is showing, so the notice did not come back.
        mine.chechNotification()
        assertTrue(ShadowDialog.getShownDialogs().none { it !== notice && it.isShowing })
    }

    @Test
    fun theProtectionNoticeOpensTheLibrary() {
        cloud.vip.plan(ann).notifyType = 2
        cloud.vip.plan(ann).popupMessage = "Older videos are kept"
        val (home, _) = mine()
        val notice = shownDialog("Older videos are kept")
        val download = notice.findViewById<TextView>(R.id.right)
        assertEquals(home.getString(R.string.payment_download_it), download.text.toString())
        download.tap()
        // Passes only once home has started a new HomeActivity, the screen the download button
        // leads to.
        started(home, HomeActivity::class.java)
    }

    @Test
    fun theTierComparisonClaimsTheFreeTierOnce() {
        cloud.vip.freeTier("Free 30", 30)
        // Opened directly, without Mine, so the free button is driven by whatever plan the
        // comparison page loads itself.
        val contrast = Robolectric.buildActivity(TierContrastActivity::class.java).setup().get()
        val free = contrast.findViewById<View>(R.id.tv_go_buy_free)
        free.tap()
        idleMainLooperUntil { free.visibility == View.GONE }
        idleMainLooperUntil { toast() == contrast.getString(R.string.receive_scuess) }
        assertTrue(cloud.vip.plan(ann).tierReceive)

        // the plan reloaded after the claim says it was received: the next display offers it no more
        idleMainLooperUntil { PayViewModel.sUserInfo.value?.tierReceive == true }
        val again = Robolectric.buildActivity(TierContrastActivity::class.java).setup().get()
        assertEquals(View.GONE, again.findViewById<View>(R.id.tv_go_buy_free).visibility)
        // A single history entry proves the claim reached the server exactly once.
        assertEquals(1, cloud.vip.plan(ann).history.size)
    }

    @Test
    fun buyingAPlanFindsNoGoogleBillingAndSaysSo() {
        val (contrast, page) = cloudPage()
        val tabs = page.findViewById<FrameLayout>(R.id.tab_group)
        // Sorted because the test does not fix the order of the tabs, only which ones exist.
        assertEquals(listOf("Basic", "Plus"), texts(tabs).sorted())
        val products = page.findViewById<CheckLinearLayoutContainer>(R.id.llContainerCommonAndSub)
        assertEquals(listOf("3.99", "39.99"), (0 until 2).map { products.getChildAt(it).findViewById<TextView>(R.id.price).text.toString() })
        products.getChildAt(1).tap()
        // `checkedIndex` follows the tapped row: 1 is Basic's subscription product at 39.99.
        assertEquals(1, products.checkedIndex)
        page.findViewById<View>(R.id.go_pay).tap()
        idleMainLooperUntil { dialogShowing(contrast.getString(R.string.android_google_payment_not_detected)) != null }
        // The purchase must leave the plan unpaid when billing is absent.
        assertFalse(cloud.vip.plan(ann).paidUntil > 0)
    }

    @Test
    fun inTheChinaZoneAlipayFailsAndWeChatPayIsNotFound() {
        val (contrast, page) = cloudPage()
        // The base URL is changed only after the page has loaded; the pay tap that follows is then
        // expected to open the pay-type chooser instead of going to Google billing.
        NetSharePreManager.getInstance(app).setBaseUrl("https://api.vendor.example")
        page.findViewById<View>(R.id.go_pay).tap()
        val choose = shownDialog(ChoosePayTypeDialog::class.java)
        // `wordOf` checks the words a user would read, whether the view holds them itself or takes
        // them from a label.
        assertEquals(contrast.getString(R.string.close), wordOf(choose.findViewById(R.id.close_pay_way)))
        assertEquals(contrast.getString(R.string.android_payment_payway_ali), wordOf(choose.findViewById(R.id.payway_ali)))
        // The first attempt uses the chooser's initial selection, with no pay way tapped, and must
        // end in the pay-failed toast.
        choose.findViewById<View>(R.id.go_to_pay).tap()
        idleMainLooperUntil { toast() == contrast.getString(R.string.payment_pay_failed) }
        choose.findViewById<View>(R.id.payway_wechat).tap()
        choose.findViewById<View>(R.id.go_to_pay).tap()
        val wechat = contrast.getString(R.string.android_payment_payway_wechat)
        idleMainLooperUntil { dialogShowing(contrast.getString(R.string.other_payment_not_detected, wechat)) != null }
    }

    @Test
    fun thePurchaseHistoryListsEveryPlan() {
        cloud.vip.plan(ann).paidUntil = 1_900_000_000L
        cloud.vip.addPastPlan(ann, "Basic", 1_600_000_000L, 1_602_592_000L)
        cloud.vip.addPastPlan(ann, "Plus", 1_700_000_000L, 1_900_000_000L)
        val (home, _) = mine()
        // With a paid plan, the same entry shows the storage page inside home, so it is searched
        // for there and not in a new activity.
        home.findViewById<View>(R.id.cloud_save).tap()
        var page: CloudSaveFragment? = null
        idleMainLooperUntil {
            page = home.supportFragmentManager.fragments.firstOrNull { it is CloudSaveFragment } as CloudSaveFragment?
            page?.view != null
        }
        val record = page!!.requireView().findViewById<View>(R.id.cs_purchase_record)
        // The record row appears only after the history has loaded.
        idleMainLooperUntil { record.visibility == View.VISIBLE }
        record.tap()
        var list: LinearLayout? = null
        idleMainLooperUntil {
            list = (home.supportFragmentManager.fragments.firstOrNull { it is DetailVipFragment })?.view?.findViewById(R.id.vip_list)
            list?.childCount == 2
        }
        // Rows come in the order the plans were added, which is also oldest first.
        assertEquals(listOf("Basic", "Plus"), (0 until 2).map { list!!.getChildAt(it).findViewById<TextView>(R.id.item_title).text.toString() })
    }

    private fun exchange(code: String): ExchangeActivity {
        val exchange = Robolectric.buildActivity(ExchangeActivity::class.java).setup().get()
        val input = exchange.findViewById<EditText>(R.id.input_text)
        input.setText(code)
        // The field regroups the input into blocks of four separated by spaces: "abcd1234efgh5678"
        // reads "ABCD 1234 EFGH 5678". Both sides are compared in upper case because the test does
        // not fix the letter case the field shows.
        assertEquals(code.chunked(4).joinToString(" ").uppercase(), input.text.toString().uppercase())
        assertTrue(exchange.findViewById<View>(R.id.next_btn).isEnabled)
        exchange.findViewById<View>(R.id.next_btn).tap()
        return exchange
    }

    @Test
    fun redeemingACouponShowsThePlanItGrants() {
        val coupon = cloud.vip.addCoupon("ABCD1234EFGH5678", "Plus", "3", "30-day history", "Compare plans")
        // The code is typed in lower case while the coupon was stored in upper case, and it must
        // still redeem.
        val exchange = exchange("abcd1234efgh5678")
        val detail = next(exchange, ExchangeDetailActivity::class.java)
        // The exchange screen closes once the detail opens.
        assertTrue(exchange.isFinishing)
        val shown = texts(detail.window.decorView)
        assertTrue(shown.contains("Plus"))
        assertTrue(shown.contains(detail.getString(R.string.get_coupon_sec, "Plus", "3")))
        assertTrue(shown.containsAll(listOf("30-day history", "Compare plans", detail.getString(R.string.done))))
        // Two rows, matching the two lines given to `addCoupon`.
        assertEquals(2, detail.findViewById<LinearLayout>(R.id.item_detail).childCount)
        // Redeeming records the signed-in account as the coupon's user.
        assertEquals(ann, coupon.usedBy)
    }

    @Test
    fun aWrongOrUsedCouponShowsWhyAndKeepsTheScreen() {
        val exchange = exchange("WRONG000CODE0000")
        idleMainLooperUntil { toast() == exchange.getString(R.string.receive_fail) }
        assertFalse(exchange.isFinishing)

        // The coupon already belongs to another registered account, so redeeming it must give the
        // already-used toast.
        cloud.vip.addCoupon("USED0000CODE0000", "Plus", "3").usedBy = cloud.accounts.register("bob@example.com", "Secret123", "Bob")
        val second = exchange("USED0000CODE0000")
        idleMainLooperUntil { toast() == second.getString(R.string.coupon_used) }
        assertFalse(second.isFinishing)
        // Neither failure may open the detail screen.
        assertTrue(shadowOf(second).peekNextStartedActivity() == null)
    }

    @Test
    fun localGooglePurchasesAreLookedUpWithNoneFound() {
        val (_, mine) = mine()
        val state = mine.mineViewModel!!.mLocalQueryState
        // The state pairs a load status with the purchases found; the wait lasts until the status
        // is no longer LOADING.
        idleMainLooperUntil { state.value != null && state.value!!.first != RxViewModel.State.LOADING }
        assertTrue(state.value!!.second.isEmpty())
        assertFalse(cloud.vip.plan(ann).paidUntil > 0)
    }
}
