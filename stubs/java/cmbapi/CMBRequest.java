// Stand-in for the CMB (China Merchants Bank) pay SDK's CMBRequest: one payment request.
package cmbapi;

public class CMBRequest {

    public String mRequestData;
    public String mCMBJumpUrl;
    public String mH5Url;
    public String mMethod;
}
