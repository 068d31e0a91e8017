/*
 * Reads the saved locale once, lists LanguageUtils.SUPPORT_LANGUAGE_LOCALE and marks the row equal
 * to it. A tap maps the row position back to that same list, so the list and the adapter's copy
 * must keep the same order. Picking the current language only closes the screen; any other choice
 * saves the locale, notifies A4xContext and restarts HomeActivity on its mine tab in a fresh task.
 */
package com.ai.guard.vicohome.modules.mine.appSetting;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addxbase.A4xContext;
import com.ai.addxbase.LanguageUtils;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.HomeActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The app's language: the supported languages, each named in itself, the current one checked. Choosing
 * another saves it, applies it to the app's resources and opens the home screen again so every screen shows
 * the new language.
 */
public class LanguageSettingActivity extends BaseToolBarActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_language_setting;
    }

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.language);
    }

    @Override
    protected void initView() {
        super.initView();
        // Read once and never updated after a tap, since a different choice rebuilds the task
        // anyway.
        final Locale current = LanguageUtils.getSupportLocalBySaveLocal();
        RecyclerView recyclerView = findViewById(R.id.rv_languages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        BaseQuickAdapter<Locale, BaseViewHolder> adapter = new BaseQuickAdapter<Locale, BaseViewHolder>(
                R.layout.item_language, new ArrayList<>(LanguageUtils.SUPPORT_LANGUAGE_LOCALE)) {
            @Override
            protected void convert(BaseViewHolder helper, Locale item) {
                // Named in its own language and capitalised by that language's rules, e.g.
                // Locale.FRENCH gives "français", shown as "Français".
                String name = item.getDisplayName(item);
                // Keeps substring() from running on an empty display name.
                if (!name.isEmpty()) {
                    name = name.substring(0, 1).toUpperCase(item) + name.substring(1);
                }
                helper.setText(R.id.tv_language, name);
                helper.getView(R.id.iv_check).setVisibility(item.equals(current) ? View.VISIBLE : View.INVISIBLE);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            Locale chosen = LanguageUtils.SUPPORT_LANGUAGE_LOCALE.get(position);
            if (chosen.equals(current)) {
                finish();
                return;
            }
            LanguageUtils.saveSupportLocale(this, chosen);
            A4xContext.getInstance().onLanguageChanged();
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra(HomeActivity.Companion.getSTATE_CHECK_INDEX(), HomeActivity.INDEX_MINE);
            // Clears the whole task, this screen included, so no open screen keeps the old
            // language.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
    }
}
