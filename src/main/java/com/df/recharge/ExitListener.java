package com.df.recharge;

/**
 * This is called once the user has confirmed that they want to exit.
 */
public interface ExitListener {
    void onExitGame();
}
