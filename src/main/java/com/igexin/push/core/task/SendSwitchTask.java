/*
 * Database task that encrypts a string value with the manager and saves it under one of two keys,
 * chosen by a flag fixed at construction.
 */
package com.igexin.push.core.task;

import com.igexin.push.db.DbTask;

class SendSwitchTask extends DbTask {

  final CoreDataManager manager;
  final boolean enabled;
  final String value;

  SendSwitchTask(CoreDataManager manager, boolean enabled, String value) {
    this.manager = manager;
    this.enabled = enabled;
    this.value = value;
  }

  @Override
  public void execute() {
    int key;
    CoreDataManager instance = CoreDataManager.getInstance();
    // the switch state selects the storage key
    if (this.enabled) {
      key = 50;
    } else {
      key = 49;
    }
    // For example, enabled true writes the encrypted value under key 50 and false writes it under
    // key 49; the other key is not touched.
    instance.saveBytes(this.db, key, this.manager.encrypt(this.value));
  }
}
