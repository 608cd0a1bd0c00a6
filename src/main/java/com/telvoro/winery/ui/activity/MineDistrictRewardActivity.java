/*
 * Shows reward figures for one district above a paged list of its log entries. The companion's
 * newIntent builds an Intent with the District under KEY_DISTRICT and runs through LogAspect, and
 * the caller starts that Intent. init reads the district and fills three totals straight from it.
 * initData fetches the CenterDistrictInfoApi summary only when getPage() is 1, and it fetches the
 * log page for the current page number on every call, handing the list to setData. Both requests
 * send the district code taken from the field set in init. Text views are found by id on first
 * access and kept by their Lazy fields.
 */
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

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import app.ui.launch.MineDistrictRewardLaunch;
import com.telvoro.winery.aop.Log;

import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.lang.annotation.Annotation;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MineDistrictRewardActivity extends AppListActivity<CenterDistrictLogAdapter, DistrictInfo> {

    /**
     * Written by newIntentBody and read by init; the two must use the same key.
     */
    @NotNull
    public static final String KEY_DISTRICT = "district";

    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Each of these Lazy fields keeps its first findViewById result, so a view missing from the
     * layout stays null and its setText is skipped.
     */
    @NotNull
    public final Lazy allView = LazyKt.lazy(new AllNumViewGetter());

    private final class AllNumViewGetter extends Lambda<TextView> implements Function0<TextView> {

        public AllNumViewGetter() {
            super(0);
        }

        @Override
        @Nullable
        public final TextView invoke() {
            return (TextView) MineDistrictRewardActivity.this.findViewById(R.id.tv_all_number);
        }
    }

    @NotNull
    public final Lazy todayView = LazyKt.lazy(new TodayNumViewGetter());

    private final class TodayNumViewGetter extends Lambda<TextView> implements Function0<TextView> {

        public TodayNumViewGetter() {
            super(0);
        }

        @Override
        @Nullable
        public final TextView invoke() {
            return (TextView) MineDistrictRewardActivity.this.findViewById(R.id.tv_today_number);
        }
    }

    @NotNull
    public final Lazy monthView = LazyKt.lazy(new MonthNumViewGetter());

    private final class MonthNumViewGetter extends Lambda<TextView> implements Function0<TextView> {

        public MonthNumViewGetter() {
            super(0);
        }

        @Override
        @Nullable
        public final TextView invoke() {
            return (TextView) MineDistrictRewardActivity.this.findViewById(R.id.tv_month_number);
        }
    }

    @NotNull
    public final Lazy createNumView = LazyKt.lazy(new CreateNumViewGetter());

    private final class CreateNumViewGetter extends Lambda<TextView> implements Function0<TextView> {

        public CreateNumViewGetter() {
            super(0);
        }

        @Override
        @Nullable
        public final TextView invoke() {
            return (TextView) MineDistrictRewardActivity.this.findViewById(R.id.tv_create_num);
        }
    }

    @NotNull
    public final Lazy monthCreateNumView = LazyKt.lazy(new MonthCreateNumViewGetter());

    private final class MonthCreateNumViewGetter extends Lambda<TextView> implements Function0<TextView> {

        public MonthCreateNumViewGetter() {
            super(0);
        }

        @Override
        @Nullable
        public final TextView invoke() {
            return (TextView) MineDistrictRewardActivity.this.findViewById(R.id.tv_month_create_num);
        }
    }

    @NotNull
    public final Lazy activeNumView = LazyKt.lazy(new ActiveNumViewGetter());

    private final class ActiveNumViewGetter extends Lambda<TextView> implements Function0<TextView> {

        public ActiveNumViewGetter() {
            super(0);
        }

        @Override
        @Nullable
        public final TextView invoke() {
            return (TextView) MineDistrictRewardActivity.this.findViewById(R.id.tv_active_num);
        }
    }

    /**
     * Set in init. If initData runs while this is still null, both requests are sent with a null
     * district code.
     */
    @Nullable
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

    public static final class Companion {
        /**
         * Created once in the static initializer and reused for each newIntent call's join point.
         */
        public static JoinPoint.StaticPart newIntentStaticPart = null;
        /**
         * Read by reflection on the first newIntent call, then cached for later calls.
         */
        public static Annotation newIntentAnnotation;

        static {
            initJoinPoints();
        }

        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static void initJoinPoints() {
            Factory factory;
            newIntentStaticPart = (factory = new Factory("MineDistrictRewardActivity.kt", Companion.class))
                    .makeSJP("method-execution",
                    factory.makeMethodSig("11", "newIntent", "com.telvoro.winery.ui.activity.MineDistrictRewardActivity$a",
                    "android.content.Context:com.telvoro.winery.http.model.member.District", "context:district", "",
                    "android.content.Intent"), 0);
        }

        /**
         * Runs only when LogAspect proceeds. It builds the Intent but does not start it, leaving
         * that to whoever called newIntent.
         */
        public static final Intent newIntentBody(Companion companion, Context context, District district, JoinPoint joinPoint) {
            Intent intent = new Intent(context, MineDistrictRewardActivity.class);
            intent.putExtra(KEY_DISTRICT, district);
            // A Context that is not an Activity has no task of its own, so FLAG_ACTIVITY_NEW_TASK
            // is added for it.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        }

        /**
         * Runs through LogAspect with this method's Log annotation. Whatever aroundJoinPoint
         * returns is cast to Intent, so a value of another type fails here with
         * ClassCastException, and null is passed back as is.
         */
        @Log
        @NotNull
        public final Intent newIntent(@NotNull Context context, @Nullable District district) {
            try {
                // The body runs through LogAspect
                JoinPoint joinPoint = Factory.makeJP(newIntentStaticPart, this, this, context, district);
                LogAspect aspect = LogAspect.aspectOf();
                Object[] args = {this, context, district, joinPoint};
                // The array order (companion, context, district, join point) must match
                // newIntentBody's parameters.
                ProceedingJoinPoint proceedingJoinPoint = new MineDistrictRewardLaunch(args).linkClosureAndJoinPoint(69648);
                Annotation annotation = newIntentAnnotation;
                if (annotation == null) {
                    annotation = Companion.class
                            .getDeclaredMethod("newIntent", Context.class, District.class)
                            .getAnnotation(Log.class);
                    newIntentAnnotation = annotation;
                }
                return (Intent) aspect.aroundJoinPoint(proceedingJoinPoint, (Log) annotation);
            } catch (Throwable throwable) {
                // Throwables, checked ones included, reach the caller as thrown, without a
                // wrapper.
                throw rethrow(throwable);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased, so the argument itself is thrown. The return type only lets
            // callers write throw rethrow(...).
            throw (T) thrown;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_district_reward_activity;
    }

    @Override
    public void initData() {
        // The summary counts are requested only when getPage() returns 1, so loading page 2, 3 and
        // so on fetches only new log rows and leaves these figures as they are.
        if (getPage() == 1) {
            GetRequest request = EasyHttp.get(this);
            CenterDistrictInfoApi centerDistrictInfoApi = new CenterDistrictInfoApi();
            District district2 = this.district;
            request.api(centerDistrictInfoApi.setDistrict(district2 == null ? null : district2.getDistrict())).request(new HttpCallback<HttpData<DistrictInfo>>(this) {

                @Override
                public void onSucceed(@NotNull HttpData<DistrictInfo> httpData) {
                    // When the response has no data, each of the three views gets null, which a
                    // TextView shows as empty text.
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
        GetRequest logRequest = EasyHttp.get(this);
        // The page number from the list base class is sent, so each call fetches exactly the page
        // being shown.
        CenterDistrictLogApi logApi = new CenterDistrictLogApi().setPage(getPage());
        District district3 = this.district;
        logRequest.api(logApi.setDistrict(district3 != null ? district3.getDistrict() : null)).request(new HttpCallback<HttpData<List<DistrictInfo>>>(this) {

            @Override
            public void onSucceed(@NotNull HttpData<List<DistrictInfo>> httpData) {
                // The received page is handed to the base class, which feeds the adapter created
                // in initAdapter.
                MineDistrictRewardActivity.this.setData(httpData.getData(), "");
            }
        });
    }

    @Override
    @NotNull
    public AppAdapter<DistrictInfo> initAdapter() {
        // Supplies the adapter that the list base class fills with the DistrictInfo rows passed
        // through setData.
        return new CenterDistrictLogAdapter(this);
    }

    @Override
    public void init() {
        // A missing extra leaves district null. The three totals then show empty text, and the
        // requests carry a null district.
        this.district = (District) getSerializable(KEY_DISTRICT);
        TextView allView2 = getAllView();
        if (allView2 != null) {
            District district2 = this.district;
            // These three figures come from the District passed in, not from a request, so they
            // appear without waiting on the network.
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
