// Stand-in for the CMB pay SDK's CMBResponse: the outcome of a payment (0 paid, -1 cancelled).
package cmbapi;

public class CMBResponse {

    public int mRespCode;
    public String mRespMsg;
}
