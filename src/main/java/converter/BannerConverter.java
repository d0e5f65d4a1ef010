/*
 * Builds a ViewPagerBanner from an ad list entry, carrying over only its page id and link.
 */
package converter;

import com.prisavan.bean.ADMData;
import com.prisavan.bean.ViewPagerBanner;

public class BannerConverter {
    public static ViewPagerBanner toViewPagerBanner(ADMData.ListBean bean) {
        return new ViewPagerBanner(bean.getPageId(), bean.getLink());
    }
}
