/*
 * Builds the task-details dialog. The constructor inflates its layout, sets the animation style,
 * wires the close icon and fills six text views from a TaskBean. Each view is looked up lazily on
 * its first getter call, which only works after setContentView, so the inflation must stay first
 * in the constructor. A null TaskBean is accepted: the two wine fields are cleared and the other
 * four show text built from null, such as "null%". A click delivered to onClick dismisses the
 * dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telvoro.winery.other.AppConfig.DialogDefaults;
import com.telvoro.base.BaseDialog;
import com.telvoro.winery.http.model.TaskBean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Serves only as the holder of Builder and has no members of its own.
 */
public final class TaskDetailsDialog {

    /**
     * 任务详情对话框
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        /**
         * Each delegate runs findViewById once on first access and keeps the result, null
         * included.
         */
        @NotNull
        public final Lazy resGradeView$delegate = LazyKt.lazy(new Function0<TextView>() {
            @Override // Function0
            @Nullable
            public final TextView invoke() {
                return (TextView) TaskDetailsDialog.Builder.this.findViewById(com.telvoro.winery.R.id.tv_res_grade);
            }
        });

        @NotNull
        public final Lazy putWineView$delegate = LazyKt.lazy(new Function0<TextView>() {
            @Override // Function0
            @Nullable
            public final TextView invoke() {
                return (TextView) TaskDetailsDialog.Builder.this.findViewById(com.telvoro.winery.R.id.tv_put_wine);
            }
        });

        @NotNull
        public final Lazy rewardWineView$delegate = LazyKt.lazy(new Function0<TextView>() {
            @Override // Function0
            @Nullable
            public final TextView invoke() {
                return (TextView) TaskDetailsDialog.Builder.this.findViewById(com.telvoro.winery.R.id.tv_reward_wine);
            }
        });

        @NotNull
        public final Lazy outputRateView$delegate = LazyKt.lazy(new Function0<TextView>() {
            @Override // Function0
            @Nullable
            public final TextView invoke() {
                return (TextView) TaskDetailsDialog.Builder.this.findViewById(com.telvoro.winery.R.id.tv_output_rate);
            }
        });

        @NotNull
        public final Lazy joinTimesView$delegate = LazyKt.lazy(new Function0<TextView>() {
            @Override // Function0
            @Nullable
            public final TextView invoke() {
                return (TextView) TaskDetailsDialog.Builder.this.findViewById(com.telvoro.winery.R.id.tv_join_times);
            }
        });

        @NotNull
        public final Lazy validityPeriodView$delegate = LazyKt.lazy(new Function0<TextView>() {
            @Override // Function0
            @Nullable
            public final TextView invoke() {
                return (TextView) TaskDetailsDialog.Builder.this.findViewById(com.telvoro.winery.R.id.tv_validity_period);
            }
        });

        public Builder(@NotNull final Context context, @Nullable TaskBean taskBean) {
            super(context);
            Intrinsics.checkNotNullParameter(context, "context");
            setContentView(com.telvoro.winery.R.layout.task_details_dialog);
            setAnimStyle(DialogDefaults.INSTANCE.getAnimStyle());
            // Registers the close icon so clicks on it reach onClick.
            setOnClickListener(com.telvoro.winery.R.id.iv_close);

            TextView resGradeView = getResGradeView();
            if (resGradeView != null) {
                // String.valueOf turns a missing bean or grade into the text "null".
                resGradeView.setText(String.valueOf(taskBean == null ? null : taskBean.getResGrade()));
            }
            TextView putWineView = getPutWineView();
            if (putWineView != null) {
                // Passing null to setText leaves the view empty.
                putWineView.setText(taskBean == null ? null : taskBean.getPutWine());
            }

            TextView rewardWineView = getRewardWineView();
            if (rewardWineView != null) {
                rewardWineView.setText(taskBean == null ? null : taskBean.getRewardWine());
            }

            TextView outputRateView = getOutputRateView();
            if (outputRateView != null) {
                // stringPlus appends the percent sign, so a rate of 12 shows as 12% and a null
                // bean as null%.
                outputRateView.setText(Intrinsics.stringPlus(taskBean == null ? null : taskBean.getOutputRate(), "%"));
            }

            TextView joinTimesView = getJoinTimesView();
            if (joinTimesView != null) {
                // Join times go through String.valueOf like the grade, giving "null" for a missing
                // bean.
                joinTimesView.setText(String.valueOf(taskBean == null ? null : taskBean.getJoinTimes()));
            }

            TextView validityPeriodView = getValidityPeriodView();
            if (validityPeriodView != null) {
                // Appends the '天' unit. getValidityPeriod is boxed only when the bean exists, so 7
                // shows as 7天 and a null bean as null天.
                validityPeriodView.setText(new StringBuilder()
                        .append(taskBean != null ? Integer.valueOf(taskBean.getValidityPeriod()) : null)
                        .append('天').toString());
            }
        }

        /**
         * These getters force the lazy lookup, and each may return null if the layout lacks the
         * id, which is why the constructor checks every view for null.
         */
        private final TextView getResGradeView() {
            return (TextView) resGradeView$delegate.getValue();
        }

        private final TextView getOutputRateView() {
            return (TextView) outputRateView$delegate.getValue();
        }

        private final TextView getPutWineView() {
            return (TextView) putWineView$delegate.getValue();
        }

        private final TextView getRewardWineView() {
            return (TextView) rewardWineView$delegate.getValue();
        }

        private final TextView getJoinTimesView() {
            return (TextView) joinTimesView$delegate.getValue();
        }

        private final TextView getValidityPeriodView() {
            return (TextView) validityPeriodView$delegate.getValue();
        }


        /**
         * The view argument is not inspected; any click delivered here dismisses the dialog.
         */
        @Override // BaseDialog.Builder
        public void onClick(@NotNull View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            dismiss();
        }
    }
}
