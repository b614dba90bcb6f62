package gnnt.MEBS.TimeBargain.zhyhm6.test.activity;

import android.content.DialogInterface;

/**
 * Dialog button listener that closes the activity it was built with, whichever button was pressed.
 */
class WelcomeActivity$1
  implements DialogInterface.OnClickListener
{
  final WelcomeActivity activity;

  WelcomeActivity$1(WelcomeActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The activity is held strongly, so it stays reachable as long as the dialog keeps this
    // listener.
    this.activity.finish();
  }
}
