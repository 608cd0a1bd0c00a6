package com.telvoro.winery.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.telvoro.winery.R;
import com.telvoro.winery.aop.LogAspect;
import com.telvoro.winery.app.AppAdapter;
import com.telvoro.winery.app.AppListActivity;
import com.telvoro.winery.http.api.CenterDistrictInfoApi;
import com.telvoro.winery.http.api.CenterDistrictLogApi;
import com.telvoro.winery.http.model.HttpData;
import com.telvoro.winery.http.model.member.District;
import com.telvoro.winery.http.model.member.DistrictInfo;
import com.telvoro.winery.ui.adapter.CenterDistrictLogAdapter;

import e.k.c.h_2;
import e.k.c.s.g_2;
import e.k.c.s.i_2;
import app.ui.launch.MineDistrictRewardLaunch;
import app.aop.Log2;

import g.c0;
import g.c3.w.m0;
import g.c3.w.w;
import g.e0;

import java.lang.annotation.Annotation;
import java.util.List;

import k.a.b.c_2;
import k.d.a.e_2;
import k.d.a.f_2;

/**
 * List screen of district reward logs. The header totals come from the "district" extra, three
 * counts come from a separate info request, and the rows come from a paged log request.
 */
public final class MineDistrictRewardActivity extends AppListActivity<CenterDistrictLogAdapter, DistrictInfo> {

    @e_2
    public static final String KEY_DISTRICT = "district";

    @e_2
    public static final a Companion = new a(null);

    @e_2
    public final c0 allView = e0.c(new AllNumViewGetter());

    /**
     * Looks the view up by id. It can be null, so every caller checks before setting text.
     */
    private final class AllNumViewGetter extends m0<TextView> implements g.c3.v.a<TextView> {

        public AllNumViewGetter() {
            super(0);
        }

        @Override
        @f_2
        public final TextView invoke() {
            return (TextView) MineDistrictRewardActivity.this.findViewById(R.id.tv_all_number);
        }
    }

    @e_2
    public final c0 todayView = e0.c(new TodayNumViewGetter());

    private final class TodayNumViewGetter extends m0<TextView> implements g.c3.v.a<TextView> {

        public TodayNumViewGetter() {
            super(0);
        }

        @Override
        @f_2
        public final TextView invoke() {
            return (TextView) MineDistrictRewardActivity.this.findViewById(R.id.tv_today_number);
        }
    }

    @e_2
    public final c0 monthView = e0.c(new MonthNumViewGetter());

    private final class MonthNumViewGetter extends m0<TextView> implements g.c3.v.a<TextView> {

        public MonthNumViewGetter() {
            super(0);
        }

        @Override
        @f_2
        public final TextView invoke() {
            return (TextView) MineDistrictRewardActivity.this.findViewById(R.id.tv_month_number);
        }
    }

    @e_2
    public final c0 createNumView = e0.c(new CreateNumViewGetter());

    private final class CreateNumViewGetter extends m0<TextView> implements g.c3.v.a<TextView> {

        public CreateNumViewGetter() {
            super(0);
        }

        @Override
        @f_2
        public final TextView invoke() {
            return (TextView) MineDistrictRewardActivity.this.findViewById(R.id.tv_create_num);
        }
    }

    @e_2
    public final c0 monthCreateNumView = e0.c(new MonthCreateNumViewGetter());

    private final class MonthCreateNumViewGetter extends m0<TextView> implements g.c3.v.a<TextView> {

        public MonthCreateNumViewGetter() {
            super(0);
        }

        @Override
        @f_2
        public final TextView invoke() {
            return (TextView) MineDistrictRewardActivity.this.findViewById(R.id.tv_month_create_num);
        }
    }

    @e_2
    public final c0 activeNumView = e0.c(new ActiveNumViewGetter());

    private final class ActiveNumViewGetter extends m0<TextView> implements g.c3.v.a<TextView> {

        public ActiveNumViewGetter() {
            super(0);
        }

        @Override
        @f_2
        public final TextView invoke() {
            return (TextView) MineDistrictRewardActivity.this.findViewById(R.id.tv_active_num);
        }
    }

    @f_2
    public District district;

    private final TextView getActiveNumView() {
        return (TextView) activeNumView.getValue();
    }

    private final TextView getAllView() {
        return (TextView) allView.getValue();
    }

    private final TextView getCreateNumView() {
        return (TextView) createNumView.getValue();
    }

    private final TextView getMonthCreateNumView() {
        return (TextView) monthCreateNumView.getValue();
    }

    private final TextView getMonthView() {
        return (TextView) monthView.getValue();
    }

    private final TextView getTodayView() {
        return (TextView) todayView.getValue();
    }

    /**
     * Companion that builds the launch Intent. The join point data is built once in the static
     * initializer and reused on every call.
     */
    public static final class a {
        public static c_2.b newIntentStaticPart = null;
        public static Annotation newIntentAnnotation;

        static {
            initJoinPoints();
        }

        public a() {}

        public a(w marker) {
            this();
        }

        public static void initJoinPoints() {
            k.a.c.c.e_2 factory;
            newIntentStaticPart = (factory = new k.a.c.c.e_2("MineDistrictRewardActivity.kt", a.class))
                    .V("method-execution",
                    factory.S("11", "newIntent", "com.telvoro.winery.ui.activity.MineDistrictRewardActivity$a",
                    "android.content.Context:com.telvoro.winery.http.model.member.District", "context:district", "",
                    "android.content.Intent"), 0);
        }

        /**
         * Puts the district under the key that init reads back. The Intent is returned to the
         * caller, not started here.
         */
        public static final Intent newIntentBody(a companion, Context context, District district, c_2 joinPoint) {
            Intent intent = new Intent(context, MineDistrictRewardActivity.class);
            intent.putExtra("district", district);
            // Only a non-Activity context gets the extra flag; an Activity context leaves the
            // Intent unchanged.
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            return intent;
        }

        /**
         * Runs through LogAspect with this method's Log2 annotation. Whatever aroundJoinPoint
         * returns is cast to Intent, so a value of another type fails here with
         * ClassCastException, and null is passed back as is.
         */
        @Log2
        @e_2
        public final Intent newIntent(@e_2 Context context, @f_2 District district) {
            try {
                // The body runs through LogAspect
                c_2 joinPoint = k.a.c.c.e_2.G(newIntentStaticPart, this, this, context, district);
                LogAspect aspect = LogAspect.aspectOf();
                Object[] args = {this, context, district, joinPoint};
                k.a.b.f_2 proceedingJoinPoint = new MineDistrictRewardLaunch(args).e(69648);
                // The annotation is looked up by reflection only on the first call and then kept
                // in a static field.
                Annotation annotation = newIntentAnnotation;
                if (annotation == null) {
                    annotation = a.class
                            .getDeclaredMethod("newIntent", Context.class, District.class)
                            .getAnnotation(Log2.class);
                    newIntentAnnotation = annotation;
                }
                return (Intent) aspect.aroundJoinPoint(proceedingJoinPoint, (Log2) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        /**
         * Throws the argument without wrapping. Since T is erased, checked exceptions pass without
         * a throws clause. The return type lets call sites write "throw rethrow(...)".
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_district_reward_activity;
    }

    @Override
    public void initData() {
        // The info counts are fetched only for the first page, so loading more rows does not
        // repeat the request or overwrite the counts.
        if (getPage() == 1) {
            i_2 request = h_2.g(this);
            CenterDistrictInfoApi centerDistrictInfoApi = new CenterDistrictInfoApi();
            // A missing district extra still sends the request, with a null district.
            District district2 = this.district;
            ((g_2) request.e(centerDistrictInfoApi.setDistrict(district2 == null ? null : district2.getDistrict()))).G(new e.k.c.q.a<HttpData<DistrictInfo>>(this) {

                @Override
                public void I(@e_2 HttpData<DistrictInfo> httpData) {
                    // getData may be null. Each of the three views then gets null text instead of
                    // a stale value.
                    DistrictInfo info = httpData.getData();
                    TextView createNumView2 = MineDistrictRewardActivity.this.getCreateNumView();
                    if (createNumView2 != null) {
                        createNumView2.setText(info == null ? null : info.getCreateNum());
                    }
                    TextView monthCreateNumView2 = MineDistrictRewardActivity.this.getMonthCreateNumView();
                    if (monthCreateNumView2 != null) {
                        monthCreateNumView2.setText(info == null ? null : info.getMonthCreateNum());
                    }
                    TextView activeNumView2 = MineDistrictRewardActivity.this.getActiveNumView();
                    if (activeNumView2 != null) {
                        activeNumView2.setText(info != null ? info.getActiveNum() : null);
                    }
                }
            });
        }
        // The log request runs for every page, including the first, with the current page number
        // and the same possibly null district.
        i_2 logRequest = h_2.g(this);
        CenterDistrictLogApi page = new CenterDistrictLogApi().setPage(getPage());
        District district3 = this.district;
        ((g_2) logRequest.e(page.setDistrict(district3 != null ? district3.getDistrict() : null))).G(new e.k.c.q.a<HttpData<List<DistrictInfo>>>(this) {

            @Override
            public void I(@e_2 HttpData<List<DistrictInfo>> httpData) {
                // The rows of this page go to the list; the second argument is passed as an empty
                // string.
                MineDistrictRewardActivity.this.setData(httpData.getData(), "");
            }
        });
    }

    @Override
    @e_2
    public AppAdapter<DistrictInfo> initAdapter() {
        return new CenterDistrictLogAdapter(this);
    }

    @Override
    public void init() {
        // The district read here is the one initData's requests send. When it is absent, all three
        // totals are set to null text.
        this.district = (District) getExtra("district");
        TextView allView2 = getAllView();
        if (allView2 != null) {
            District district2 = this.district;
            allView2.setText(district2 == null ? null : district2.getRed_packet_num());
        }
        TextView todayView2 = getTodayView();
        if (todayView2 != null) {
            District district3 = this.district;
            todayView2.setText(district3 == null ? null : district3.getToday_sum());
        }
        TextView monthView2 = getMonthView();
        if (monthView2 != null) {
            District district4 = this.district;
            monthView2.setText(district4 != null ? district4.getMonth_sum() : null);
        }
    }
}
