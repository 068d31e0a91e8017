/*
 * Lets the user pick a country and returns it as a Locale. initView asks AccountViewModel for the
 * list and observes the answer; a success copies and sorts it into mCountries and calls
 * showCountries, which the search field calls again on every edit. showCountries rebuilds mItems,
 * the flat list the adapter draws, from header rows (type 1, holding a letter) and country rows
 * (type 2, holding a Country), and hands the letters to the side bar, whose taps scroll to the
 * matching header. Tapping a country row ends the screen with the result.
 */
package com.ai.guard.vicohome.modules.home.selectCountry;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addx.model.MultiItemCountrySelect;
import com.ai.addx.model.response.CountryListResponse;
import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.addxbase.util.ToastUtils;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.list.adapter.RvCountryAdapter;
import com.ai.guard.vicohome.utils.CountrySort;
import com.ai.guard.vicohome.viewmodel.AccountViewModel;
import com.ai.guard.vicohome.weiget.view.MyWaveBar;
import com.belvovia.common.utils.ViewModelHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks the region (country) of the account, which decides its service node. The countries come from the
 * server, sorted by name under letter headers, with a letter index at the side and a search field; the
 * current country is marked. The chosen one goes back to the caller (request code 3) as a Locale in extra
 * "LOCALE".
 */
public class SelectRegionActivity extends BaseToolBarActivity {
    /**
     * toSelectRegionActivityForResult starts the screen with this code, so the caller matches it
     * in onActivityResult.
     */
    public static final int REQUEST_CODE = 3;
    public static final String EXTRA_LOCALE = "LOCALE";
    private static final String EXTRA_COUNTRY_CODE = "EXTRA_COUNTRY_CODE";

    private AccountViewModel mViewModel;
    private RvCountryAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private MyWaveBar mSideBar;
    private final List<CountryListResponse.Country> mCountries = new ArrayList<>();
    private final List<MultiItemCountrySelect> mItems = new ArrayList<>();
    /**
     * The current country code, compared case-insensitively with each country's code to mark its
     * row.
     */
    private String mCountryCode;

    public static void toSelectRegionActivityForResult(Activity activity, String countryCode) {
        Intent intent = new Intent(activity, SelectRegionActivity.class);
        intent.putExtra(EXTRA_COUNTRY_CODE, countryCode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_country;
    }

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.select_region);
    }

    @Override
    protected void initView() {
        super.initView();
        mCountryCode = getIntent().getStringExtra(EXTRA_COUNTRY_CODE);
        mViewModel = ViewModelHelper.get(AccountViewModel.class, this);
        RecyclerView recyclerView = findViewById(R.id.rv_country);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new RvCountryAdapter(mItems);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultiItemCountrySelect item = mItems.get(position);
            // Header rows carry a letter, not a Country, so tapping them does nothing.
            if (item.getData() instanceof CountryListResponse.Country) {
                select((CountryListResponse.Country) item.getData());
            }
        });
        recyclerView.setAdapter(mAdapter);
        mSideBar = findViewById(R.id.side_bar);
        mSideBar.setOnLetterChangeListener(this::scrollToLetter);

        mViewModel.mCountryList.observe(this, pair -> {
            // A failed state or a null list keeps whatever is shown and only shows a toast.
            if (pair.first != AccountViewModel.State.SUCCESS || pair.second == null) {
                ToastUtils.showShort(R.string.error_no_net);
                return;
            }
            mCountries.clear();
            mCountries.addAll(pair.second);
            // The sort must keep names with the same initial together, since showCountries opens a
            // new header each time the initial changes.
            CountrySort.Companion.usSort(mCountries);
            showCountries("");
        });
        mViewModel.getCountryList();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        EditText search = findViewById(R.id.search_country);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so spaces alone count as no filter.
                showCountries(s.toString().trim());
            }
        });
    }

    /** Lists the countries whose name contains filter (all for an empty filter) under letter headers. */
    private void showCountries(String filter) {
        mItems.clear();
        List<String> letters = new ArrayList<>();
        String lastLetter = null;
        // Both sides are lowercased with Locale.ROOT, so the match ignores case the same way
        // whatever the phone's language.
        String lowerFilter = filter.toLowerCase(Locale.ROOT);
        for (CountryListResponse.Country country : mCountries) {
            String name = country.getName() == null ? "" : country.getName();
            if (!TextUtils.isEmpty(lowerFilter) && !name.toLowerCase(Locale.ROOT).contains(lowerFilter)) {
                continue;
            }
            // Example: Albania, Algeria, Belgium with no filter give A, Albania, Algeria, B,
            // Belgium and side letters A, B; the filter "ia" keeps Albania and Algeria under A
            // only. A country without a name goes under #.
            String letter = name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(Locale.ROOT);
            if (!letter.equals(lastLetter)) {
                mItems.add(new MultiItemCountrySelect(1, letter));
                letters.add(letter);
                lastLetter = letter;
            }
            MultiItemCountrySelect item = new MultiItemCountrySelect(2, country);
            // equalsIgnoreCase with a null mCountryCode returns false, so then no row is marked.
            item.setSelected(country.getCode() != null && country.getCode().equalsIgnoreCase(mCountryCode));
            mItems.add(item);
        }
        mSideBar.setLetters(letters);
        mAdapter.notifyDataSetChanged();
    }

    private void scrollToLetter(String letter) {
        for (int i = 0; i < mItems.size(); i++) {
            MultiItemCountrySelect item = mItems.get(i);
            // A header's data is the letter string itself, so equals finds its row; a letter with
            // no header leaves the list where it is.
            if (item.getItemType() == 1 && letter.equals(item.getData())) {
                // Offset 0 puts the header at the top of the list.
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    private void select(CountryListResponse.Country country) {
        Intent data = new Intent();
        // The Locale goes back as a Serializable extra under LOCALE.
        data.putExtra(EXTRA_LOCALE, toLocale(country.getCode()));
        setResult(RESULT_OK, data);
        finish();
    }

    /** A locale of that country: one the phone knows (first match), else the phone's language in it. */
    private static Locale toLocale(String countryCode) {
        // Takes the first available locale whose country matches, so its language depends on the
        // platform's locale order.
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale.getCountry().equalsIgnoreCase(countryCode)) {
                return locale;
            }
        }
        // Fallback example: phone language en and code xk give the locale en_XK; a null code gives
        // a locale with an empty country.
        return new Locale(Locale.getDefault().getLanguage(), countryCode == null ? "" : countryCode.toUpperCase(Locale.ROOT));
    }
}
