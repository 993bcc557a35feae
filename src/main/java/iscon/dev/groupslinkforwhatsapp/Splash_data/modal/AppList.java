/*
 * Holds one app entry, its name, link and image URL as plain strings, and lets it cross Android
 * component boundaries through Parcelable: writeToParcel writes the three strings and CREATOR
 * rebuilds an entry by reading them back.
 */
package iscon.dev.groupslinkforwhatsapp.Splash_data.modal;

import android.os.Parcel;
import android.os.Parcelable;

public class AppList implements Parcelable
{
	private String appName;
	private String appUrl;
	private String appImage;

	public String getAppImage()
	{
		return appImage;
	}

	public void setAppImage(String appImage)
	{
		this.appImage = appImage;
	}

	public String getAppName()
	{
		return appName;
	}

	public void setAppName(String appName)
	{
		this.appName = appName;
	}

	public String getAppUrl()
	{
		return appUrl;
	}

	public void setAppUrl(String appUrl)
	{
		this.appUrl = appUrl;
	}
	

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Write order (name, url, image) must match the read order in createFromParcel, since a
		// Parcel stores values by position, not by name.
		dest.writeString(appName);
		dest.writeString(appUrl);
		dest.writeString(appImage);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Parcelable.Creator<AppList> CREATOR = new Parcelable.Creator<AppList>()
	{
		@Override
		public AppList createFromParcel(Parcel source)
		{
			AppList appListData = new AppList();
			appListData.appName = source.readString();
			appListData.appUrl = source.readString();
			appListData.appImage = source.readString();
			return appListData;
		}

		@Override
		public AppList[] newArray(int size)
		{
			return new AppList[size];
		}
	};
}
