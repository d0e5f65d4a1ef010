/*
 * Pages through ad banners in a ViewPager, inflating one view per page with the ad's title and an
 * image loaded through xUtils. With more than one ad the count is Integer.MAX_VALUE and each
 * position maps to an ad by modulo, so swiping seems endless. With zero or one ad the count is the
 * real size.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import cn.fendarix.R;

import com.prisavan.bean.ADMData;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：每条广告一页，多于一条时循环
 */
public class RootAdsPagerAdapter extends PagerAdapter {
    private List<ADMData.ListBean> data = new ArrayList<>();

    public void setData(List<ADMData.ListBean> list) {
        // Replaces the list reference and then notifies the pager, so the count and pages follow
        // the new data.
        data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 3 ads, positions run from 0 to MAX_VALUE-1, and position 7 shows ad 7 % 3 = 1.
        return data.size() > 1 ? Integer.MAX_VALUE : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity is enough
        // here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ADMData.ListBean bean = data.get(position % data.size());
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_ad_page, container, false);
        ((TextView) view.findViewById(R.id.ad_title)).setText(bean.getTitle());
        x.image().bind((ImageView) view.findViewById(R.id.ad_image), bean.getImgUrl());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
