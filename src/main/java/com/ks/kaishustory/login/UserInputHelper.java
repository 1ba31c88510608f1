/*
 * Turns a phone field and a code field into an RxJava stream of booleans. One shared TextWatcher
 * re-runs the check after any edit to either field. The current state is emitted once, right after
 * subscription. Disposing the subscription removes the watcher from both fields.
 */
package com.ks.kaishustory.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import io.reactivex.Observable;

/**
 * 监听手机号和验证码输入：手机号 11 位且验证码不为空时发出 true
 */
public class UserInputHelper {

    /**
     * Each subscription attaches its own watcher. Values are emitted on the thread where the text
     * changes.
     */
    public Observable<Boolean> subscribe(EditText phone, EditText code) {
        return Observable.create(emitter -> {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    emitter.onNext(isValid(phone, code));
                }
            };
            phone.addTextChangedListener(watcher);
            code.addTextChangedListener(watcher);
            // Removing the watcher on dispose stops the fields from holding the watcher and
            // emitter after the subscriber is gone.
            emitter.setCancellable(() -> {
                phone.removeTextChangedListener(watcher);
                code.removeTextChangedListener(watcher);
            });
            // This first emission lets a form that is already filled in be judged before any
            // further typing.
            emitter.onNext(isValid(phone, code));
        });
    }

    private static boolean isValid(EditText phone, EditText code) {
        // Only the ends are trimmed, and the characters are not checked. For example, "
        // 13800138000 " is 11 characters after trimming and passes if the code field holds
        // anything.
        return phone.getText().toString().trim().length() == 11 && code.getText().toString().trim().length() > 0;
    }
}
