package com.norsaza.MoneyWalletPay;

import c.b.f;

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
import com.norsaza.MoneyWalletPay.response.LastRechargeResponse;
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
import com.norsaza.MoneyWalletPay.response.UserBalanceResponse;
import com.norsaza.MoneyWalletPay.response.UserInfoResponse;
import com.norsaza.MoneyWalletPay.response.UserReportResponse;
import com.norsaza.MoneyWalletPay.response.WalletBalanceResponse;

public interface ApiService {
    @f(a = "user_balance.php?")
    c.b_2<UserBalanceResponse> fetchUserBalance(@c.b.t(a = "userid") String userid);

    @f(a = "login.php?")
    c.b_2<UserInfoResponse> login(@c.b.t(a = "username") String username, @c.b.t(a = "password") String password);

    @f(a = "http://login.imwallet.in//Api/DMTService.asmx/GetBankList?")
    c.b_2<BankListResponse> getBankList(@c.b.t(a = "ApiUserMobileNo") String ApiUserMobileNo, @c.b.t(a = "ApiUserPassword") String ApiUserPassword, @c.b.t(a = "OutletId") String OutletId);

    @f(a = "fund_transfers.php?")
    c.b_2<ClientReportResponse> fetchFundTransfers(@c.b.t(a = "userid") String userid, @c.b.t(a = "reqid") String reqid, @c.b.t(a = "from") String from, @c.b.t(a = "to") String to);

    @f(a = "recharge_history.php?")
    c.b_2<TransactionReportResponse> fetchRechargeHistory(@c.b.t(a = "userid") String userid, @c.b.t(a = "rcid") String rcid, @c.b.t(a = "service") String service, @c.b.t(a = "from") String from, @c.b.t(a = "to") String to);

    @f(a = "do_recharge.php?")
    c.b_2<RefundStatusResponse> doRecharge(@c.b.t(a = "username") String username, @c.b.t(a = "password") String password, @c.b.t(a = "mobile") String mobile, @c.b.t(a = "value") String value, @c.b.t(a = "opr") String opr, @c.b.t(a = "userid") String userid, @c.b.t(a = "type") String type);

    @f(a = "dmr/transfer.php?")
    c.b_2<LiveIdResponse> transferDmrMoney(@c.b.t(a = "user_id") String userId, @c.b.t(a = "username") String username, @c.b.t(a = "password") String password, @c.b.t(a = "mobile") String mobile, @c.b.t(a = "accno") String accno, @c.b.t(a = "bid") String bid, @c.b.t(a = "ifsc") String ifsc, @c.b.t(a = "amount") String amount);

    @f(a = "dmr/add_benificiary.php?")
    c.b_2<ResultStatusResponse> addBeneficiary(@c.b.t(a = "user_id") String user_id, @c.b.t(a = "username") String username, @c.b.t(a = "password") String password, @c.b.t(a = "mobile") String mobile, @c.b.t(a = "accno") String accno, @c.b.t(a = "bank") String bank, @c.b.t(a = "ifsc") String ifsc, @c.b.t(a = "name") String name, @c.b.t(a = "verify") String verify);

    @f(a = "rolling_text.php?")
    c.b_2<ReversalStatusResponse> fetchRollingText();

    @f(a = "check_operator.php?")
    c.b_2<OperatorResponse> checkOperator(@c.b.t(a = "mobile") String mobile);

    @f(a = "check.php?")
    c.b_2<PlanDetailsResponse> checkRechargeStatus(@c.b.t(a = "rr") String rr, @c.b.t(a = "mob") String mobile);

    @f(a = "otpvalidate_nhfkdfkdbvn56.php?")
    c.b_2<PlanStatusResponse> validateOtp(@c.b.t(a = "username") String username, @c.b.t(a = "otp") String otp, @c.b.t(a = "key") String key);

    @f(a = "fund_transfer.php?")
    c.b_2<PayStatusResponse> transferFunds(@c.b.t(a = "mode") String mode, @c.b.t(a = "amount") String amount, @c.b.t(a = "userid") String userid, @c.b.t(a = "from_id") String from_id);

    @f(a = "add_user.php?")
    c.b_2<TransferStatusResponse> addUser(@c.b.t(a = "fromid") String fromid, @c.b.t(a = "username") String username, @c.b.t(a = "name") String name, @c.b.t(a = "type") String type, @c.b.t(a = "percentage") String percentage);

    @f(a = "balance_request.php?")
    c.b_2<BankAccountsResponse> submitBalanceRequest(@c.b.t(a = "userid") String userid, @c.b.t(a = "amount") String amount, @c.b.t(a = "mode") String mode, @c.b.t(a = "utrno") String utrno, @c.b.t(a = "date") String date, @c.b.t(a = "add") String add, @c.b.t(a = "bank") String bank);

    @f(a = "dmr/create_sender.php?")
    c.b_2<TransactionIdResponse> createDmrSender(@c.b.t(a = "user_id") String user_id, @c.b.t(a = "username") String username, @c.b.t(a = "password") String password, @c.b.t(a = "mobile") String mobile, @c.b.t(a = "pin") String pin, @c.b.t(a = "address") String address, @c.b.t(a = "area") String area, @c.b.t(a = "proof") String proof);

    @f(a = "banner.php")
    c.b_2<ReportStatusResponse> fetchBanner();

    @f(a = "last10RechargeHistory.php?")
    c.b_2<ServiceReportResponse> fetchLastTenRecharges(@c.b.t(a = "userid") String userid);

    @f(a = "check_offer.php?")
    c.b_2<RecordsResponse> checkOffer(@c.b.t(a = "mobile") String mobile, @c.b.t(a = "operator") String operator);

    @f(a = "dmr_fund_transfer.php?")
    c.b_2<PayStatusResponse> transferDmrFunds(@c.b.t(a = "userid") String userid, @c.b.t(a = "from_id") String from_id, @c.b.t(a = "amount") String amount);

    @f(a = "dmr/check_user.php?")
    c.b_2<ErrorMessageResponse> checkDmrUser(@c.b.t(a = "user_id") String user_id, @c.b.t(a = "username") String username, @c.b.t(a = "password") String password, @c.b.t(a = "mobile") String mobile);

    @f(a = "dmr/sender_otp.php?")
    c.b_2<PlanStatusResponse> verifySenderOtp(@c.b.t(a = "user_id") String user_id, @c.b.t(a = "username") String username, @c.b.t(a = "password") String password, @c.b.t(a = "id") String id, @c.b.t(a = "otp") String otp);

    @f(a = "dmr/account_verification.php?")
    c.b_2<AccountHolderResponse> verifyAccount(@c.b.t(a = "user_id") String user_id, @c.b.t(a = "username") String username, @c.b.t(a = "password") String password, @c.b.t(a = "mobile") String mobile, @c.b.t(a = "accno") String accno, @c.b.t(a = "bid") String bid, @c.b.t(a = "ifsc") String ifsc);

    @f(a = "dmr/transfer.php?")
    c.b_2<RechargeStatusResponse> transferToBankAccount(@c.b.t(a = "user_id") String user_id, @c.b.t(a = "username") String username, @c.b.t(a = "password") String password, @c.b.t(a = "accno") String accno, @c.b.t(a = "ifsc")  String ifsc, @c.b.t(a = "amount") String amount, @c.b.t(a = "name") String name, @c.b.t(a = "mobile") String mobile);

    @f(a = "user_details.php?")
    c.b_2<CustomerInfoResponse> fetchUserDetails(@c.b.t(a = "userid") String userid);

    @f(a = "search_recharge.php?")
    c.b_2<LastRechargeResponse> searchRecharge(@c.b.t(a = "userid") String userid, @c.b.t(a = "number") String number);

    @f(a = "https://www.service-host.example/b2b/register_compliant.php?")
    c.b_2<UserInfoResponse> registerCompliant(@c.b.t(a = "userid") String userid,@c.b.t(a = "reqid") String reqid,@c.b.t(a = "remark") String remark);

    @f(a = "dmr/get_benificiary.php?")
    c.b_2<BeneficiaryListResponse> getBeneficiaries(@c.b.t(a = "user_id") String userid,@c.b.t(a = "username") String username,@c.b.t(a = "password") String password,@c.b.t(a = "mobile") String mobile);

    @f(a = "balance_request.php?")
    c.b_2<BankAccountsResponse> fetchBalance();

    @f(a = "dmr/view_report.php?")
    c.b_2<DmrReportResponse> viewDmrReport(@c.b.t(a = "userid") String userid,@c.b.t(a = "mobile") String mobile,@c.b.t(a = "accno") String accno,@c.b.t(a = "from") String from,@c.b.t(a = "to") String to);

    @f(a = "pay_eb.php?")
    c.b_2<BillStatusResponse> payElectricityBill(@c.b.t(a = "refid") String refid, @c.b.t(a = "service") String service,
                                                   @c.b.t(a = "name") String name, @c.b.t(a = "amount") String amount,
                                                   @c.b.t(a = "mobile") String mobile, @c.b.t(a = "state") String state,
                                                   @c.b.t(a = "userid") String userid);

    @f(a = "view_user.php?")
    c.b_2<UserReportResponse> viewUser(@c.b.t(a = "userid") String userid);

@f(a = "tneb_check.php?")
    c.b_2<BillPaymentResponse> checkTnebStatus(@c.b.t(a = "service") String service, @c.b.t(a = "state") String state);

}
