/*
 * Lets each fragment hand itself to its hosting activity as the selected fragment.
 */
package com.jalrebex.yirongyi;

public interface BackHandledInterface {


    /**
     * 所有的Fragment需要实现的方法，把当前的fragment通过这个方法传递给Activity
     *
     * @param selectedFragment
     */

    void setSelectedFragment(com.jalrebex.yirongyi.BackHandledFragment selectedFragment);


}
