/*
 * Shows the given ad entries as pages of a ViewPager inside a dialog that uses the dialog_style
 * theme. The adapter is set on the pager before it gets the list, and the close view dismisses the
 * dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.viewpager.widget.ViewPager;

import adapter.RootAdsPagerAdapter;

import cn.fendarix.R;

import com.prisavan.bean.ADMData;

import java.util.List;

/**
 * 广告弹窗：展示广告，点关闭消失
 */
public class AdDialog extends Dialog {
    public AdDialog(Context context, List<ADMData.ListBean> list) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_ad);
        RootAdsPagerAdapter adapter = new RootAdsPagerAdapter();
        ViewPager pager = findViewById(R.id.ad_pager);
        pager.setAdapter(adapter);
        adapter.setData(list);
        findViewById(R.id.ad_close).setOnClickListener(v -> dismiss());
    }
}
