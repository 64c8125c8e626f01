/*
 * Starts the game-box login once, passing the login source from its arguments, and forwards the
 * answer to the account module before closing its host activity.
 */
package cn.m4399.single;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.m4399.single.gamebox.GameBox;

/**
 * Logs in through the game-box app, then hands its answer to the account module and closes.
 */
public class LoginFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored fragment skips the request, so a recreation does not start the login twice.
        if (savedInstanceState == null) {
            startActivityForResult(GameBox.loginIntent(getArguments().getInt("KEY_LOGIN_SOURCE")),
                GameBox.REQUEST_LOGIN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity closes whatever the request code was.
        Modules.account.onActivityResult(getActivity(), requestCode, data);
        getActivity().finish();
    }
}
