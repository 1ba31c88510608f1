/*
 * Database task that writes the runtime version under key 1, encrypted by EncryptUtils from its
 * decimal string's bytes, and the version name under key 20, encrypted by the manager. It calls
 * StateUtils.refresh only after both writes.
 */
package com.igexin.push.core.task;

import com.igexin.push.core.CoreRuntime;
import com.igexin.push.db.DbTask;
import com.igexin.push.util.EncryptUtils;

class SendEncryptedVersionTask extends DbTask {

  final CoreDataManager manager;

  SendEncryptedVersionTask(CoreDataManager manager) {
    this.manager = manager;
  }

  @Override
  public void execute() {
    CoreDataManager.getInstance().saveBytes(this.db, 1,
        EncryptUtils.getBytesEncrypted(String.valueOf(CoreRuntime.version).getBytes()));
    CoreDataManager.getInstance().saveBytes(this.db, 20, this.manager.encrypt(CoreRuntime.versionName));
    com.igexin.push.util.StateUtils.refresh();
  }
}
