/*
 * Builds a bottom-anchored dialog from the copy_dialog layout, using the shared bottom animation
 * style from AppConfig; it adds no setters or click handling of its own.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;

import com.telvoro.base.BaseDialog;

import com.telvoro.winery.other.AppConfig;

import com.telvoro.winery.R;

import org.jetbrains.annotations.NotNull;

public final class CopyDialog {
  public static final class CopyDialogBuilder
    extends BaseDialog.Builder<CopyDialogBuilder> {


    public CopyDialogBuilder(@NotNull Context context) {
      super(context);
      setContentView(R.layout.copy_dialog);
      setAnimStyle(AppConfig.DialogDefaults.getBottomStyle());
      setGravity(Gravity.BOTTOM);
    }
  }
}
