/*
 * Database task that encrypts the tag given at construction and saves it under key 30 through the
 * shared CoreDataManager.
 */
package com.igexin.push.core.task;

import com.igexin.push.db.DbTask;

class SendTagTask extends DbTask {

  final CoreDataManager manager;
  final String tag;

  SendTagTask(CoreDataManager manager, String tag) {
    this.manager = manager;
    this.tag = tag;
  }

  @Override
  public void execute() {
    CoreDataManager.getInstance().saveBytes(this.db, 30, this.manager.encrypt(this.tag));
  }
}
