/*
 * Runnable posted by JoinFragment.onRefresh that starts a new JoinLoadTask when it runs.
 */
package com.belvenix.myfragment;

class RefreshRunnable implements Runnable {
  final JoinFragment owner;
  
  RefreshRunnable(JoinFragment joinFragment) {
    owner = joinFragment;
  }

  @Override
  public void run() {
    owner.new JoinLoadTask().execute();
  }
}
