/*
 * Forwards broadcasts to the screen it was created with, calling setNetworkdetail on a
 * SplashActivity, ExitActivity or MainActivity and ignoring any other context.
 */
package iscon.dev.groupslinkforwhatsapp.Splash_data.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import iscon.dev.groupslinkforwhatsapp.Splash_data.activity.ExitActivity;
import iscon.dev.groupslinkforwhatsapp.Splash_data.activity.MainActivity;
import iscon.dev.groupslinkforwhatsapp.Splash_data.activity.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver
{
	Context context;

	/**
	 * With this constructor context stays null, so no instanceof test matches and onReceive does
	 * nothing.
	 */
	public NetworkChangeReceiver()
	{

	}

	public NetworkChangeReceiver(Context context)
	{
		this.context = context;
	}

	@Override
	public void onReceive(final Context receiverContext, final Intent intent)
	{
		// The stored context decides which screen is notified, not receiverContext.
		if (context instanceof SplashActivity)
		{
			((SplashActivity) context).setNetworkdetail();
		}
		else if(context instanceof  ExitActivity)
		{
			((ExitActivity) context).setNetworkdetail();
		}
		else if(context instanceof MainActivity)
		{
			((MainActivity) context).setNetworkdetail();
		}
	}
}
