// Stand-in for the AwesomeDialog library's Closure: a no-argument callback.
package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

public interface Closure {
    void exec();
}
