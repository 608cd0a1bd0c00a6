/*
 * Shows a centered rewards dialog whose tv_num text is set from the constructor's num argument and
 * whose tv_btn closes it. The number view is found lazily through NumViewProvider, so the lookup
 * happens on first use rather than at field initialisation.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.telvoro.base.BaseDialog;

import com.telvoro.winery.other.AppConfig;

import com.telvoro.winery.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RedPacketRewardsDialog {


  public static final class RedPacketRewardsDialogBuilder extends BaseDialog.Builder<RedPacketRewardsDialogBuilder> {

    /**
     * Holds the tv_num lookup; the provider runs once on the first getValue and the result, even
     * null, is cached.
     */
    public final Lazy numView$delegate = LazyKt.lazy(new NumViewProvider());

    public RedPacketRewardsDialogBuilder(@NotNull Context context,@Nullable String num) {
      super(context);
      setContentView(R.layout.redpacket_rewards_dialog);
      setAnimStyle(AppConfig.DialogDefaults.getCenterStyle());
      setGravity(Gravity.CENTER);
     // This first access triggers the lookup, so it must come after setContentView or tv_num would
     // not yet be in the dialog's views.
     TextView v =  getNumView();
      if(v!=null)v.setText(num);

      // Only tv_btn is registered, so onClick below dismisses on that button alone.
      setOnClickListener(R.id.tv_btn);
    }

    private final TextView getNumView() {
      return (TextView) this.numView$delegate.getValue();
    }



    @Override
    public void onClick(@NotNull View view) {
      dismiss();
    }

    private final class NumViewProvider extends Lambda<TextView> implements Function0<TextView> {

      NumViewProvider() {
        super(0);
      }

      @Override
      @Nullable
      public final TextView invoke() {
        return (TextView) RedPacketRewardsDialogBuilder.this.findViewById(R.id.tv_num);
      }
    }


  }
}
