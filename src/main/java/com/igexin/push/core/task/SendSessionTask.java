/*
 * Database task that encrypts the session string given at construction and saves it under key 22
 * through the shared CoreDataManager.
 */
package com.igexin.push.core.task;

import com.igexin.push.db.DbTask;

class SendSessionTask extends DbTask {

  final CoreDataManager manager;
  final String session;

  SendSessionTask(CoreDataManager manager, String session) {
    this.manager = manager;
    this.session = session;
  }

  @Override
  public void execute() {
    CoreDataManager.getInstance().saveBytes(this.db, 22, this.manager.encrypt(this.session));
  }
}
