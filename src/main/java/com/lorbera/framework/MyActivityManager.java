/*
 * Keeps one shared, ordered list of activities, so callers can push and pop them and later finish
 * them all together. getInstance creates the single instance lazily under the class lock.
 */
package com.lorbera.framework;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 管理类
 */
public class MyActivityManager {

  private static MyActivityManager instance;
  private List<Activity> activityList = new ArrayList<>();

  private MyActivityManager() {
  }

  /**
   * 单例模式创建实例
   *
   * @return 返回单例
   */
  public synchronized static MyActivityManager getInstance() {
    if (instance == null) {
      instance = new MyActivityManager();
    }
    return instance;
  }

  /**
   * 将activity添加到栈顶
   *
   * @param ac
   */
  public void pushActivity(Activity ac) {
    if (activityList == null) {
      activityList = new ArrayList<>();
    }
    // Appends to the end and ignores an activity that is already in the list.
    if (!activityList.contains(ac)) {
      activityList.add(ac);
    }
  }

  /**
   * 移除堆栈的指定activity
   *
   * @param ac
   */
  public void popActivity(Activity ac) {
    if (activityList != null && activityList.contains(ac)) {
      activityList.remove(ac);
    }
  }

  public List<Activity> getActivityList() {
    // Returns the live list, not a copy, so a caller's changes affect the manager.
    return activityList;
  }

  /**
   * 结束所有Activity
   */
  public void finishAllActivity() {
    if (activityList == null || activityList.size() == 0) {
      return;
    }

    // Finishes each non-null activity, then empties the list so it holds no finished activities.
    for (Activity activity : activityList) {
      if (activity != null) {
        activity.finish();
      }
    }
    activityList.clear();
  }
}
