/*
 * Click handler that opens DialogHelper's know dialog on the owning margin activity with the
 * max_value_can_sub and max_reduce_note strings.
 */
package io.lorravan.contract.ui.activity.contract_trade;

import android.content.Context;
import android.view.View;

import io.lorravan.contract.R;
import io.lorravan.contract.util.dialog.DialogHelper;

class MaxReduceNoteClickListener implements View.OnClickListener {
  final PermanentModifyMarginActivity owner;

  MaxReduceNoteClickListener(PermanentModifyMarginActivity permanentModifyMarginActivity) {
    owner = permanentModifyMarginActivity;
  }

  @Override
  public void onClick(View v) {
    // The activity is both the dialog's Context and the source of both strings.
    new DialogHelper().showKnowDialog((Context) owner, owner.getString(R.string.max_value_can_sub), (CharSequence) owner.getString(R.string.max_reduce_note));
  }
}
