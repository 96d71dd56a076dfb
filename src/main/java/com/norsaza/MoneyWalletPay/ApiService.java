/*
 * Declares the app's HTTP API as a Retrofit interface. Each method maps to one GET endpoint whose
 * @Query arguments are appended as URL parameters. Each returns a Call that the activities
 * enqueue, so results arrive on the main thread through Callback. Most paths are relative to the
 * base URL set in ApiClient. One absolute path and one "../" path resolve differently, as noted at
 * those methods. Response types are Gson-mapped classes from the response package.
 */
package com.norsaza.MoneyWalletPay;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.norsaza.MoneyWalletPay.response.AccountHolderResponse;
import com.norsaza.MoneyWalletPay.response.BankAccountsResponse;
import com.norsaza.MoneyWalletPay.response.BankListResponse;
import com.norsaza.MoneyWalletPay.response.BeneficiaryListResponse;
import com.norsaza.MoneyWalletPay.response.BillPaymentResponse;
import com.norsaza.MoneyWalletPay.response.BillStatusResponse;
import com.norsaza.MoneyWalletPay.response.ClientReportResponse;
import com.norsaza.MoneyWalletPay.response.CustomerInfoResponse;
import com.norsaza.MoneyWalletPay.response.DmrReportResponse;
import com.norsaza.MoneyWalletPay.response.ErrorMessageResponse;
import com.norsaza.MoneyWalletPay.response.LiveIdResponse;
import com.norsaza.MoneyWalletPay.response.OperatorResponse;
import com.norsaza.MoneyWalletPay.response.PayStatusResponse;
import com.norsaza.MoneyWalletPay.response.PlanDetailsResponse;
import com.norsaza.MoneyWalletPay.response.PlanStatusResponse;
import com.norsaza.MoneyWalletPay.response.RechargeStatusResponse;
import com.norsaza.MoneyWalletPay.response.RecordsResponse;
import com.norsaza.MoneyWalletPay.response.RefundStatusResponse;
import com.norsaza.MoneyWalletPay.response.ReportStatusResponse;
import com.norsaza.MoneyWalletPay.response.ResultStatusResponse;
import com.norsaza.MoneyWalletPay.response.ReversalStatusResponse;
import com.norsaza.MoneyWalletPay.response.ServiceReportResponse;
import com.norsaza.MoneyWalletPay.response.TransactionIdResponse;
import com.norsaza.MoneyWalletPay.response.TransactionReportResponse;
import com.norsaza.MoneyWalletPay.response.TransferStatusResponse;
import com.norsaza.MoneyWalletPay.response.UserInfoResponse;
import com.norsaza.MoneyWalletPay.response.UserReportResponse;
import com.norsaza.MoneyWalletPay.response.WalletBalanceResponse;

public interface ApiService {
    @GET("user_balance.php?")
    Call<WalletBalanceResponse> fetchUserBalance(@Query("userid") String userid);

    @GET("login.php?")
    Call<UserInfoResponse> login(@Query("username") String username, @Query("password") String password);

    @GET("http://login.imwallet.in//Api/DMTService.asmx/GetBankList?")
    Call<BankListResponse> getBankList(@Query("ApiUserMobileNo") String ApiUserMobileNo, @Query("ApiUserPassword") String ApiUserPassword, @Query("OutletId") String OutletId);

    @GET("fund_transfers.php?")
    Call<ClientReportResponse> fetchFundTransfers(@Query("userid") String userid, @Query("reqid") String reqid, @Query("from") String from, @Query("to") String to);

    @GET("recharge_history.php?")
    Call<TransactionReportResponse> fetchRechargeHistory(@Query("userid") String userid, @Query("rcid") String rcid, @Query("service") String service, @Query("from") String from, @Query("to") String to);

    @GET("do_recharge.php?")
    Call<RefundStatusResponse> doRecharge(@Query("username") String username, @Query("password") String password, @Query("mobile") String mobile, @Query("value") String value, @Query("opr") String opr, @Query("userid") String userid, @Query("type") String type);

    /**
     * The same path is also used by transferToBankAccount, with a bid parameter here and a name
     * parameter there, and with different response types.
     */
    @GET("dmr/transfer.php?")
    Call<LiveIdResponse> transferDmrMoney(@Query("user_id") String userId, @Query("username") String username, @Query("password") String password, @Query("mobile") String mobile, @Query("accno") String accno, @Query("bid") String bid, @Query("ifsc") String ifsc, @Query("amount") String amount);

    /**
     * The verify parameter is sent as a string. AddBenificiaryActivity always passes "0".
     */
    @GET("dmr/add_benificiary.php?")
    Call<ResultStatusResponse> addBeneficiary(@Query("user_id") String user_id, @Query("username") String username, @Query("password") String password, @Query("mobile") String mobile, @Query("accno") String accno, @Query("bank") String bank, @Query("ifsc") String ifsc, @Query("name") String name, @Query("verify") String verify);

    @GET("rolling_text.php?")
    Call<ReversalStatusResponse> fetchRollingText();

    @GET("check_operator.php?")
    Call<OperatorResponse> checkOperator(@Query("mobile") String mobile);

    /**
     * The Java parameter names differ from the wire names: operatorCode is sent as rr and
     * customerId as mob.
     */
    @GET("check.php?")
    Call<PlanDetailsResponse> fetchDthCustomerInfo(@Query("rr") String operatorCode, @Query("mob") String customerId);

    @GET("otpvalidate_nhfkdfkdbvn56.php?")
    Call<PlanStatusResponse> validateOtp(@Query("username") String username, @Query("otp") String otp, @Query("key") String key);

    @GET("fund_transfer.php?")
    Call<PayStatusResponse> transferFunds(@Query("mode") String mode, @Query("amount") String amount, @Query("userid") String userid, @Query("from_id") String from_id);

    /**
     * Percentage is passed as a string, so any numeric format is decided by the caller.
     */
    @GET("add_user.php?")
    Call<TransferStatusResponse> addUser(@Query("fromid") String fromid, @Query("username") String username, @Query("name") String name, @Query("type") String type, @Query("percentage") String percentage);

    /**
     * Shares its path with fetchBankAccounts. This method sends the request fields, while
     * fetchBankAccounts calls the same path with no parameters.
     */
    @GET("balance_request.php?")
    Call<BankAccountsResponse> submitBalanceRequest(@Query("userid") String userid, @Query("amount") String amount, @Query("mode") String mode, @Query("utrno") String utrno, @Query("date") String date, @Query("add") String add, @Query("bank") String bank);

    @GET("dmr/create_sender.php?")
    Call<TransactionIdResponse> createDmrSender(@Query("user_id") String user_id, @Query("username") String username, @Query("password") String password, @Query("mobile") String mobile, @Query("pin") String pin, @Query("address") String address, @Query("area") String area, @Query("proof") String proof);

    /**
     * No trailing "?" here. Retrofit adds the query separator itself when parameters exist, so the
     * result is the same.
     */
    @GET("banner.php")
    Call<ReportStatusResponse> fetchBanner();

    @GET("last10RechargeHistory.php?")
    Call<ServiceReportResponse> fetchLastTenRecharges(@Query("userid") String userid);

    @GET("check_offer.php?")
    Call<RecordsResponse> checkOffer(@Query("mobile") String mobile, @Query("operator") String operator);

    /**
     * Here userid comes before from_id, unlike transferFunds, which starts with mode and amount.
     * Callers must match each method's own order.
     */
    @GET("dmr_fund_transfer.php?")
    Call<PayStatusResponse> transferDmrFunds(@Query("userid") String userid, @Query("from_id") String from_id, @Query("amount") String amount);

    @GET("dmr/check_user.php?")
    Call<ErrorMessageResponse> checkDmrUser(@Query("user_id") String user_id, @Query("username") String username, @Query("password") String password, @Query("mobile") String mobile);

    /**
     * The id parameter takes the value that AddDMRUserOTPActivity reads from
     * AddUserDMRActivity.otp. The otp parameter takes the code the user entered.
     */
    @GET("dmr/sender_otp.php?")
    Call<PlanStatusResponse> verifySenderOtp(@Query("user_id") String user_id, @Query("username") String username, @Query("password") String password, @Query("id") String id, @Query("otp") String otp);

    @GET("dmr/account_verification.php?")
    Call<AccountHolderResponse> verifyAccount(@Query("user_id") String user_id, @Query("username") String username, @Query("password") String password, @Query("mobile") String mobile, @Query("accno") String accno, @Query("bid") String bid, @Query("ifsc") String ifsc);

    @GET("dmr/transfer.php?")
    Call<RechargeStatusResponse> transferToBankAccount(@Query("user_id") String user_id, @Query("username") String username, @Query("password") String password, @Query("accno") String accno, @Query("ifsc")  String ifsc, @Query("amount") String amount, @Query("name") String name, @Query("mobile") String mobile);

    @GET("user_details.php?")
    Call<CustomerInfoResponse> fetchUserDetails(@Query("userid") String userid);

    @GET("search_recharge.php?")
    Call<ServiceReportResponse> searchRecharge(@Query("userid") String userid, @Query("number") String number);

    /**
     * The "../" segment resolves against the base URL one directory up. With a base ending in
     * "/native/", this reaches "b2b/" beside it instead of below it.
     */
    @GET("../b2b/register_compliant.php?")
    Call<UserInfoResponse> registerCompliant(@Query("userid") String userid,@Query("reqid") String reqid,@Query("remark") String remark);

    /**
     * The Java name userid is sent as user_id, matching the other dmr endpoints.
     */
    @GET("dmr/get_benificiary.php?")
    Call<BeneficiaryListResponse> getBeneficiaries(@Query("user_id") String userid,@Query("username") String username,@Query("password") String password,@Query("mobile") String mobile);

    /**
     * With no query parameters this is a bare GET of the balance-request path. Its response shares
     * BankAccountsResponse with submitBalanceRequest.
     */
    @GET("balance_request.php?")
    Call<BankAccountsResponse> fetchBankAccounts();

    @GET("dmr/view_report.php?")
    Call<DmrReportResponse> viewDmrReport(@Query("userid") String userid,@Query("mobile") String mobile,@Query("accno") String accno,@Query("from") String from,@Query("to") String to);

    /**
     * Seven string parameters are sent in the listed order. Amount and refid are strings, so any
     * validation is left to the caller.
     */
    @GET("pay_eb.php?")
    Call<BillStatusResponse> payElectricityBill(@Query("refid") String refid, @Query("service") String service,
                                                   @Query("name") String name, @Query("amount") String amount,
                                                   @Query("mobile") String mobile, @Query("state") String state,
                                                   @Query("userid") String userid);

    @GET("view_user.php?")
    Call<UserReportResponse> viewUser(@Query("userid") String userid);

/**
 * Both the service and state values are plain strings passed through unchanged.
 */
@GET("tneb_check.php?")
    Call<BillPaymentResponse> checkTnebStatus(@Query("service") String service, @Query("state") String state);

}
