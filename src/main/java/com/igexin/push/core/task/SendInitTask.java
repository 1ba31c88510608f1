/*
 * Database task that saves the runtime init data under key 2 and the manager-encrypted version and
 * version name under keys 1 and 20. It calls the manager's onInitSaved hook only after all three
 * writes.
 */
package com.igexin.push.core.task;

import com.igexin.push.core.CoreRuntime;
import com.igexin.push.db.DbTask;

class SendInitTask extends DbTask {

  final CoreDataManager manager;

  SendInitTask(CoreDataManager manager) {
    this.manager = manager;
  }

  @Override
  public void execute() {
    CoreDataManager instance = CoreDataManager.getInstance();
    instance.saveValue(this.db, 2, CoreRuntime.initData);
    instance.saveBytes(this.db, 1, this.manager.encrypt(String.valueOf(CoreRuntime.version)));
    instance.saveBytes(this.db, 20, this.manager.encrypt(CoreRuntime.versionName));
    this.manager.onInitSaved();
  }
}
