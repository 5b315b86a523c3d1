/*
 * Four short codes used as request and result pairs: 101 and 102 for cancel, 103 and 104 for
 * start.
 */
package com.welvaza.util;

/*
启动码-1
 */
public class CommCode {

    public final static short REQUEST_CANCELCODE = 101;
    public final static short RESULT_CANCELCODE = 102;
    public final static short REQUEST_STARCODE= 103;
    public final static short RESULT_STARCODE= 104;

}
