/*
 * Database task that encrypts the alias given at construction with the manager and saves it under
 * key 31 through the shared CoreDataManager.
 */
package com.igexin.push.core.task;

import com.igexin.push.db.DbTask;

class SendAliasTask extends DbTask {

  final CoreDataManager manager;
  final String alias;

  SendAliasTask(CoreDataManager manager, String alias) {
    this.manager = manager;
    this.alias = alias;
  }

  @Override
  public void execute() {
    CoreDataManager.getInstance().saveBytes(this.db, 31, this.manager.encrypt(this.alias));
  }
}
