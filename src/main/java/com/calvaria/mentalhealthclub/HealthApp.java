/*
 * Keeps process-wide state on the Application object: a static self-reference set in onCreate, the
 * current user, and a list of registered activities that logoutApp finishes together.
 */
package com.calvaria.mentalhealthclub;

import android.app.Activity;
import android.app.Application;

import com.calvaria.mentalhealthclub.bean.User;

import java.util.ArrayList;

public class HealthApp extends Application {

	private User curUser;	
	private static HealthApp mInstance	= null;
	private ArrayList<Activity> activities;
	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		mInstance = this;
		activities=new ArrayList<Activity>();
	}
	public static HealthApp getInstance() {
		return mInstance;
	}
	
	public User getCurUser() {
		return curUser;
	}

	public void setCurUser(User curUser) {
		this.curUser = curUser;
	}
	
	public void setActivity(Activity activity){
		// Adds with no duplicate check, so one activity may be listed twice.
		this.activities.add(activity);
	}
	public ArrayList<Activity> getActivity(){
		return activities;
	}
	public void logoutApp(){
		// Finishes each listed activity without clearing the list, so a later call goes over the
		// same entries again.
		for(Activity activity:activities){
			if(activity!=null){
				activity.finish();
			}
		}
	}
	
}
