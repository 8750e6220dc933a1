/*
 * Request body shared by every POST endpoint. Gson writes these fields under their Java names, so
 * renaming one changes the JSON key. Fields left unset stay null, and default Gson leaves null
 * fields out.
 */
package com.solridex.cryptopop.apiclient;

public class ApiRequest {

  String accessToken,
      email,
      payment_type,
      cmd,
      version_no,
      user_id,
      status;

  public void setEmail(String email) {
    this.email = email;
  }

  public void setCmd(String cmd) {
    this.cmd = cmd;
  }

  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }

  public void setVersion_no(String version_no) {
    this.version_no = version_no;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public void setPayment_type(String payment_type) {
    this.payment_type = payment_type;
  }

  public void setStatus(String status) {
    this.status = status;
  }
}
