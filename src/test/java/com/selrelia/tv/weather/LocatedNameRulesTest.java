/*
 * Feeds LocationUtils province, city and district names shaped as AMap gives them and checks the
 * city id it picks from the city asset. It covers a missing district, municipalities, counties,
 * autonomous prefectures, a forest district and pinyin names, then foreign fixes through
 * queryAbroadCityId.
 */
package com.selrelia.tv.weather;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.selrelia.android.common.location.LocationBean;
import com.selrelia.android.common.location.LocationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How a fix's names resolve to a city id of the city asset (one method: CityDbManager keeps its first resolver). */
@RunWith(RobolectricTestRunner.class)
public class LocatedNameRulesTest {

    @Test
    public void fixNamesResolveToCityIds() {
        Context app = RuntimeEnvironment.getApplication();
        LocationUtils locating = LocationUtils.getInstance();

        // With no district, the city's own id is the answer.
        assertEquals("0101192002", locating.queryCityIdMix(app, bean("广东省", "深圳市", null)));
        assertEquals("0101010102", locating.queryCityIdMix(app, bean("北京市", "北京市", "海淀区")));
        assertEquals("0101111002", locating.queryCityIdMix(app, bean("陕西省", "西安市", "雁塔区")));
        // A county inside Xi'an gets its own id, unlike the urban district above, which maps to
        // the city's id.
        assertEquals("0101111802", locating.queryCityIdMix(app, bean("陕西省", "西安市", "蓝田县")));
        assertEquals("0101112602", locating.queryCityIdMix(app, bean("陕西省", "咸阳市", "乾县")));
        // Long autonomous-prefecture names must still match their county.
        assertEquals("0101143102", locating.queryCityIdMix(app, bean("湖北省", "恩施土家族苗族自治州", "利川市")));
        assertEquals("0101142302", locating.queryCityIdMix(app, bean("湖北省", "宜昌市", "长阳土家族自治县")));
        // Here the city and the district carry the same name.
        assertEquals("0101140702", locating.queryCityIdMix(app, bean("湖北省", "神农架林区", "神农架林区")));
        // Pinyin names with country 中国 give the same id as the Chinese names for Shenzhen.
        assertEquals("0101192002", locating.queryCityIdMix(app, bean("Guangdong", "Shenzhen", null)));

        // bean() sets the country to 中国, so foreign fixes overwrite it afterwards.
        LocationBean tokyo = bean("Tokyo", "Tokyo", null);
        tokyo.country = "Japan";
        assertEquals("0201010102", locating.queryAbroadCityId(app, tokyo));
        LocationBean brooklyn = bean("New York", "Brooklyn", null);
        brooklyn.country = "United States";
        assertEquals("0201020102", locating.queryAbroadCityId(app, brooklyn));
    }

    /**
     * The district goes into the bean's county field, and the country is always 中国.
     */
    private static LocationBean bean(String province, String city, String district) {
        LocationBean bean = new LocationBean();
        bean.country = "中国";
        bean.province = province;
        bean.city = city;
        bean.county = district;
        return bean;
    }
}
