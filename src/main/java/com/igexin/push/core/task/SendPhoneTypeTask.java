/*
 * Database task that encrypts the phone type given at construction with the manager and saves it
 * under key 23 through the shared CoreDataManager.
 */
package com.igexin.push.core.task;

import com.igexin.push.db.DbTask;

class SendPhoneTypeTask extends DbTask {

  final CoreDataManager manager;
  final String phoneType;

  SendPhoneTypeTask(CoreDataManager manager, String phoneType) {
    this.manager = manager;
    this.phoneType = phoneType;
  }

  @Override
  public void execute() {
    CoreDataManager.getInstance().saveBytes(this.db, 23, this.manager.encrypt(this.phoneType));
  }
}
