/*
 * Shows build information as a list of key/value rows inside the activity_dev_build_info layout.
 * initView reads properties from the build.conf asset, adds the API host and the package name,
 * then inflates one item_build_info row per property into ll_container.
 */
package com.ai.guard.vicohome.dev;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ai.addxbase.mvvm.BaseToolBarActivity;
import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.utils.NodeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

public class BuildInfoActivity extends BaseToolBarActivity {
    @Override
    protected void initView() {
        super.initView();
        ViewGroup llContainer = findViewById(R.id.ll_container);
        Properties properties = new Properties();
        try {
            // try-with-resources closes the asset stream even if load throws.
            try (InputStream in = getContext().getAssets().open("build.conf")) {
                properties.load(in);
            }
            // put runs after load, so apiHost and package replace any entries with the same keys
            // from build.conf.
            properties.put("apiHost", NodeUtils.getApiHost(MyApp.getInstance().getApplicationContext()));
            properties.put("package", getPackageName());

            // Properties is hash-based, so rows appear in hash order, not in the order of the
            // file.
            Enumeration<?> enumeration = properties.propertyNames();
            while (enumeration.hasMoreElements()) {
                String key = (String) enumeration.nextElement();
                String value = properties.getProperty(key);

                View item = View.inflate(getContext(), R.layout.item_build_info, null);
                TextView tvKey = item.findViewById(R.id.tv_key);
                TextView tvValue = item.findViewById(com.btw.shenmou.R.id.tv_value);

                tvKey.setText(key);
                tvValue.setText(value);
                llContainer.addView(item);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.app_build_info);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dev_build_info;
    }
}
