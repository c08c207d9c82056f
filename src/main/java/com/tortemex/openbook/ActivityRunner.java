/*
 * Runnable that sends the user to the shelf by calling the held activity's goToShelf.
 */
package com.tortemex.openbook;

final class ActivityRunner implements Runnable {

    ActivityRunner(IfengOpenBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.goToShelf();
    }

    final IfengOpenBookActivity activity;
}
