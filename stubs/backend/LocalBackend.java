// Stand-in for the app's backend (the service under /native/, ../b2b/register_compliant.php beside it, and
// the bank-list service GetBankList on another host), for local runs and tests; not the real server.
// One HTTP port on 127.0.0.1 serves them all: the app's base URL points at http://127.0.0.1:PORT/native/,
// and the bank list arrives through the JVM's http proxy properties as a proxy-form request
// ("GET http://any.host//Api/DMTService.asmx/GetBankList?..."), routed by its path whatever the host.
// State lives in memory (loaded from seed.json by Data.load) and changes as the app acts.
package backend;

import backend.Data.Beneficiary;
import backend.Data.Bill;
import backend.Data.Complaint;
import backend.Data.Dth;
import backend.Data.DmrRow;
import backend.Data.Holder;
import backend.Data.Operator;
import backend.Data.Recharge;
import backend.Data.Request;
import backend.Data.Sender;
import backend.Data.Transfer;
import backend.Data.User;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class LocalBackend {
    /** The OTP SMS text: this 26-character prefix, then the 6-digit code (the app reads substring(26)). */
    public static final String SMS_PREFIX = "Your MoneyWallet OTP is : ";
    static final String SUCCESS = "Success", FAILED = "Failed";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("uuuu-MM-dd"),
            STAMP = DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss"),
            CLOCK = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();
    private static HttpServer server;
    private static Data data;
    private static String lastSms;

    private LocalBackend() {}

    // ---------------------------------------------------------------- public API (run and tests)

    /** Starts serving on 127.0.0.1:port (0 = any free port) and returns the port; if running, returns its port. */
    public static synchronized int start(int port) {
        if (server != null) return server.getAddress().getPort();
        if (data == null) reset();
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            s.createContext("/", LocalBackend::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> daemon(new Thread(r, "local-backend"))));
            Thread starter = daemon(new Thread(s::start)); // the dispatcher thread inherits daemon status:
            starter.start();                                // a running server never keeps a JVM alive
            starter.join();
            server = s;
            return s.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the local backend on port " + port, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** Reloads the seed into fresh state (the server, if running, keeps running). */
    public static synchronized void reset() {
        data = Data.load();
        lastSms = null;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("LocalBackend listening on port " + port + ": base URL http://127.0.0.1:" + port
                + "/native/, bank list via -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
        new CountDownLatch(1).await();
    }

    /** The user's (id or username) wallet balance. */
    public static synchronized double balance(String user) { return need(user).balance; }

    /** The user's (id or username) DMR balance. */
    public static synchronized double dmrBalance(String user) { return need(user).dmr; }

    /** The text of the last SMS "sent" (the OTP of dmr/create_sender.php), or null. */
    public static synchronized String lastSms() { return lastSms; }

    /**
     * How many records of a kind exist, for one owner or (owner null) for all. Kinds and their owner:
     * "recharges" (user id; recharges and bill payments), "transfers" (sender's user id, fund_transfer),
     * "dmrFundTransfers" (sender's user id), "dmrTransfers" (user id, dmr/transfer), "requests" (user id),
     * "complaints" (user id), "users" (parent's user id), "senders" (creating user id),
     * "beneficiaries" (sender mobile).
     */
    public static synchronized int count(String kind, String owner) {
        if (data == null) reset();
        Predicate<String> of = o -> owner == null || owner.equals(o);
        switch (kind) {
            case "recharges": return (int) data.recharges.stream().filter(r -> of.test(r.userId)).count();
            case "transfers": return (int) data.transfers.stream().filter(t -> of.test(t.from)).count();
            case "dmrFundTransfers": return (int) data.dmrFundTransfers.stream().filter(t -> of.test(t.from)).count();
            case "dmrTransfers": return (int) data.dmrTransfers.stream().filter(t -> of.test(t.userid)).count();
            case "requests": return (int) data.requests.stream().filter(r -> of.test(r.userid)).count();
            case "complaints": return (int) data.complaints.stream().filter(c -> of.test(c.userid)).count();
            case "users": return (int) data.users.stream().filter(u -> of.test(u.parent)).count();
            case "senders": return (int) data.senders.stream().filter(s -> of.test(s.createdBy)).count();
            case "beneficiaries": return data.senders.stream().filter(s -> of.test(s.mobile)).mapToInt(s -> s.beneficiaries.size()).sum();
            default: throw new IllegalArgumentException("unknown kind " + kind);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static void serve(HttpExchange ex) throws IOException {
        int code = 200;
        Object reply;
        try {
            URI uri = ex.getRequestURI(); // absolute in a proxy-form request, a bare path otherwise
            String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("/+", "/");
            Q q = new Q(query(uri.getRawQuery()));
            synchronized (LocalBackend.class) {
                if (data == null) reset();
                reply = route(path, q);
            }
            if (reply == null) {
                code = 404;
                reply = reply(FAILED, "message", "Unknown path " + path);
            }
        } catch (Refused r) {
            reply = reply(r.status, "message", r.getMessage(), "msg", r.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            reply = reply(FAILED, "message", e.toString());
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Object route(String path, Q q) {
        if (path.endsWith("/GetBankList")) return bankList(q);
        if (path.endsWith("/b2b/register_compliant.php")) return registerComplaint(q);
        int at = path.indexOf("/native/");
        if (at < 0) return null;
        switch (path.substring(at + "/native/".length())) {
            case "login.php": return signIn(q);
            case "user_balance.php": return userBalance(q);
            case "user_details.php": return userDetails(q);
            case "do_recharge.php": return doRecharge(q);
            case "recharge_history.php": return rechargeHistory(q);
            case "last10RechargeHistory.php": return lastTen(q);
            case "search_recharge.php": return searchRecharge(q);
            case "check_operator.php": return checkOperator(q);
            case "check_offer.php": return checkOffer(q);
            case "check.php": return dthInfo(q);
            case "tneb_check.php": return billInfo(q);
            case "pay_eb.php": return payBill(q);
            case "fund_transfer.php": return fundTransfer(q);
            case "fund_transfers.php": return fundTransfers(q);
            case "dmr_fund_transfer.php": return dmrFundTransfer(q);
            case "add_user.php": return addUser(q);
            case "view_user.php": return viewUser(q);
            case "balance_request.php": return balanceRequest(q);
            case "rolling_text.php": return reply(SUCCESS, "message", data.rollingText);
            case "banner.php": return data.banners.isEmpty() ? reply(FAILED, "message", "No banners")
                    : reply(SUCCESS, "report", data.banners);
            case "dmr/check_user.php": return checkSender(q);
            case "dmr/create_sender.php": return createSender(q);
            case "dmr/sender_otp.php": return senderOtp(q);
            case "otpvalidate_nhfkdfkdbvn56.php": return otpValidate(q);
            case "dmr/get_benificiary.php": return beneficiaries(q);
            case "dmr/add_benificiary.php": return addBeneficiary(q);
            case "dmr/account_verification.php": return verifyAccount(q);
            case "dmr/transfer.php": return dmrTransfer(q);
            case "dmr/view_report.php": return dmrReport(q);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- users and balances

    private static Object signIn(Q q) {
        User u = byUsername(q.s("username"));
        if (u == null || !u.password.equals(q.s("password"))) return reply(FAILED, "message", "Invalid username or password");
        return reply(SUCCESS, "message", "Login successful", "username", u.username, "userid", u.id, "type", String.valueOf(u.type));
    }

    private static Object userBalance(Q q) {
        User u = need(q.s("userid"));
        return reply(null, "balance", money(u.balance), "credit", money(u.credit), "dmr", money(u.dmr), "aeps", money(u.aeps));
    }

    private static Object userDetails(Q q) {
        User u = need(q.s("userid"));
        return reply(SUCCESS, "mobile", u.username, "name", u.name, "balance", money(u.balance), "credit", money(u.credit),
                "dmr", money(u.dmr));
    }

    private static Object addUser(Q q) {
        User by = need(q.s("fromid"));
        String mobile = q.s("username"), name = q.s("name");
        int type = (int) q.num("type");
        double percentage = q.has("percentage") ? q.num("percentage") : 0;
        if (!mobile.matches("\\d{10}")) throw refuse("Enter a valid 10-digit mobile number");
        if (byUsername(mobile) != null) throw refuse("Username " + mobile + " is already taken");
        if (name.isEmpty()) throw refuse("Enter the name");
        if (type <= by.type || type > 7) throw refuse("You cannot create a user of type " + q.s("type"));
        if (!(percentage >= 0 && percentage <= 100)) throw refuse("Enter a valid percentage");
        User u = new User();
        u.id = String.valueOf(data.users.stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(100) + 1);
        u.username = mobile;
        u.name = name;
        u.type = type;
        u.parent = by.id;
        u.percentage = percentage;
        u.password = String.format("%06d", RANDOM.nextInt(1_000_000));
        data.users.add(u);
        return reply(SUCCESS, "message", "User " + name + " created (id " + u.id + "); login " + mobile + ", password " + u.password);
    }

    private static Object viewUser(Q q) {
        User by = need(q.s("userid"));
        List<Map<String, Object>> rows = data.users.stream().filter(u -> by.id.equals(u.parent))
                .map(u -> map("user_name", u.username, "name", u.name)).collect(Collectors.toList());
        return rows.isEmpty() ? reply(FAILED, "message", "No users") : reply(SUCCESS, "report", rows);
    }

    private static Object fundTransfer(Q q) {
        User from = need(q.s("from_id")), to = need(q.s("userid"));
        double amount = amount(q.s("amount"));
        Transfer t = move(from, to, amount, false, data.transfers);
        t.mode = q.s("mode");
        if (t.mode.toLowerCase(Locale.ROOT).contains("credit")) to.credit = r2(to.credit + amount); // given on credit
        return reply(SUCCESS, "message", "Rs " + money(amount) + " transferred to " + to.name + " (" + to.username + ")");
    }

    private static Object fundTransfers(Q q) {
        User u = need(q.s("userid"));
        LocalDate from = day(q.s("from")), to = day(q.s("to"));
        List<Transfer> rows = newest(data.transfers, t -> u.id.equals(t.from) && within(t.date, from, to)
                && (!q.has("reqid") || q.s("reqid").equals(String.valueOf(t.id))));
        return rows.isEmpty() ? reply(FAILED, "message", "No transfers") : reply(SUCCESS, "report", rows);
    }

    /** The signed-in user is "userid" and the typed one "from_id", as DMRTransferActivity passes them. */
    private static Object dmrFundTransfer(Q q) {
        User from = need(q.s("userid")), to = need(q.s("from_id"));
        double amount = amount(q.s("amount"));
        move(from, to, amount, true, data.dmrFundTransfers);
        return reply(SUCCESS, "message", "DMR balance of Rs " + money(amount) + " transferred to " + to.name + " (" + to.username + ")");
    }

    private static Transfer move(User from, User to, double amount, boolean dmr, List<Transfer> log) {
        if (from == to) throw refuse("You cannot transfer to yourself");
        double have = dmr ? from.dmr : from.balance;
        if (amount > have) throw refuse(dmr ? "Insufficient DMR balance" : "Insufficient balance");
        Transfer t = new Transfer();
        t.id = ++data.nextId;
        t.from = from.id;
        t.to = to.id;
        t.client = to.username;
        t.amount = t.total = money(amount);
        t.oldbalance = money(have);
        if (dmr) { from.dmr = r2(from.dmr - amount); to.dmr = r2(to.dmr + amount); }
        else { from.balance = r2(from.balance - amount); to.balance = r2(to.balance + amount); }
        t.newbalance = money(dmr ? from.dmr : from.balance);
        t.date = LocalDate.now().format(DAY);
        t.time = LocalDateTime.now().format(STAMP);
        log.add(t);
        return t;
    }

    private static Object balanceRequest(Q q) {
        if (!q.has("userid")) { // no parameters: the company's accounts and the payment modes
            List<Map<String, Object>> modes = data.paymentModes.stream().map(m -> map("name", m)).collect(Collectors.toList());
            return data.companyAccounts.isEmpty() ? reply(FAILED, "message", "No Details Available")
                    : reply(SUCCESS, "bank", data.companyAccounts, "type", modes);
        }
        User u = need(q.s("userid"));
        double amount = amount(q.s("amount"));
        if (!q.has("utrno")) throw refuse("Enter the UTR / reference number");
        Request r = new Request();
        r.id = ++data.nextId;
        r.userid = u.id;
        r.amount = money(amount);
        r.mode = q.s("mode");
        r.utrno = q.s("utrno");
        r.date = q.s("date");
        r.bank = q.s("bank");
        r.status = "Pending";
        r.created = LocalDateTime.now().format(STAMP);
        data.requests.add(r);
        return reply(SUCCESS, "message", "Payment request " + r.id + " of Rs " + r.amount + " submitted; it is credited once verified");
    }

    // ---------------------------------------------------------------- recharges and bills

    private static Object doRecharge(Q q) {
        User u = login(q);
        String number = q.s("mobile"), type = q.s("type");
        // No operator sent (the older prepaid screen): find it from the number, as check_operator does
        Operator found = q.s("opr").isEmpty() ? operatorOf(number) : null;
        String opr = found != null ? found.code : q.s("opr");
        double amount = amount(q.s("value"));
        if (opr.isEmpty()) throw refuse("Select the operator");
        Dth dth = null;
        if ("2".equals(type)) {
            dth = data.dth.stream().filter(d -> d.operator.equals(opr) && d.id.equals(number)).findFirst().orElse(null);
            if (dth == null) throw refuse("DTH customer id " + number + " not found for this operator");
        } else if (!number.matches("\\d{10}")) {
            throw refuse("Enter a valid 10-digit mobile number");
        }
        if (amount > u.balance) throw refuse("Insufficient balance");
        double profit = r2(amount * u.percentage / 100);
        Recharge r = record(u, number, opr, amount, profit);
        if (dth != null) dth.balance = r2(dth.balance + amount);
        return reply(SUCCESS, "message", "Recharge of Rs " + money(amount) + " to " + number + " successful, Txn ID " + r.txnId);
    }

    private static Recharge record(User u, String number, String opr, double amount, double profit) {
        double debit = r2(amount - profit);
        Recharge r = new Recharge();
        r.id = ++data.nextId;
        r.userId = u.id;
        r.service = number;
        r.opId = opr;
        r.rcAmount = money(amount);
        r.profit = money(profit);
        r.debit = money(debit);
        r.opening = money(u.balance);
        u.balance = r2(u.balance - debit);
        r.closing = money(u.balance);
        r.txnId = "TXN" + digits(10);
        r.status = SUCCESS;
        r.statustime = LocalDateTime.now().format(STAMP);
        r.date = LocalDate.now().format(DAY);
        data.recharges.add(r);
        return r;
    }

    private static Object rechargeHistory(Q q) {
        User u = need(q.s("userid"));
        LocalDate from = day(q.s("from")), to = day(q.s("to"));
        return recharges(newest(data.recharges, r -> u.id.equals(r.userId) && within(r.date, from, to)
                && (!q.has("rcid") || q.s("rcid").equals(String.valueOf(r.id)))
                && (!q.has("service") || q.s("service").equals(r.service))));
    }

    private static Object lastTen(Q q) {
        User u = need(q.s("userid"));
        List<Recharge> rows = newest(data.recharges, r -> u.id.equals(r.userId));
        return recharges(rows.subList(0, Math.min(10, rows.size())));
    }

    private static Object searchRecharge(Q q) {
        User u = need(q.s("userid"));
        return recharges(newest(data.recharges, r -> u.id.equals(r.userId) && r.service.equals(q.s("number"))));
    }

    private static Object recharges(List<Recharge> rows) {
        return rows.isEmpty() ? reply(FAILED, "message", "No records") : reply(SUCCESS, "report", new ArrayList<>(rows));
    }

    private static Object registerComplaint(Q q) {
        User u = need(q.s("userid"));
        String reqid = q.s("reqid");
        if (data.recharges.stream().noneMatch(r -> u.id.equals(r.userId) && reqid.equals(String.valueOf(r.id))))
            throw refuse("Unknown request id " + reqid);
        if (q.s("remark").isEmpty()) throw refuse("Enter the remark");
        if (data.complaints.stream().anyMatch(c -> c.reqid.equals(reqid))) throw refuse("A complaint is already registered for " + reqid);
        Complaint c = new Complaint();
        c.id = ++data.nextId;
        c.userid = u.id;
        c.reqid = reqid;
        c.remark = q.s("remark");
        c.status = "Open";
        c.created = LocalDateTime.now().format(STAMP);
        data.complaints.add(c);
        return reply(SUCCESS, "message", "Complaint " + c.id + " registered for request " + reqid);
    }

    private static Object checkOperator(Q q) {
        Operator op = operatorOf(q.s("mobile"));
        return map("operator", op == null ? "Unknown" : op.name);
    }

    private static Object checkOffer(Q q) {
        String key = q.s("operator");
        Operator op = key.isEmpty() ? operatorOf(q.s("mobile")) : data.operators.stream()
                .filter(o -> o.name.equalsIgnoreCase(key) || o.code.equals(key)).findFirst().orElse(null);
        return map("records", op == null ? List.of() : op.offers);
    }

    private static Operator operatorOf(String mobile) {
        Operator best = null;
        int len = 0;
        for (Operator o : data.operators)
            for (String p : o.prefixes)
                if (mobile.startsWith(p) && p.length() > len) { best = o; len = p.length(); }
        return best;
    }

    private static Object dthInfo(Q q) {
        Dth d = data.dth.stream().filter(x -> x.operator.equals(q.s("rr")) && x.id.equals(q.s("mob"))).findFirst().orElse(null);
        if (d == null) return reply(FAILED, "name", "Customer id not found");
        long days = d.rental > 0 ? (long) (d.balance / (d.rental / 30)) : 0; // the balance lasts this long
        return reply(SUCCESS, "name", d.name, "balance", money(d.balance), "rental", money(d.rental),
                "next", LocalDate.now().plusDays(days).format(DAY), "plan", d.plan);
    }

    private static Bill bill(String service) {
        return data.bills.stream().filter(b -> b.service.equals(service)).findFirst().orElse(null);
    }

    private static Object billInfo(Q q) {
        Bill b = bill(q.s("service"));
        if (b == null || (q.has("state") && !q.s("state").equalsIgnoreCase(b.state)))
            return map("STATUS", FAILED, "MSG", "Invalid service number");
        return map("ACCOUNT", b.service, "AMOUNT", b.amount, "DueAmount", b.due, "CustomerName", b.name, "DueDate", b.dueDate,
                "BillDate", b.billDate, "RefID", b.refId, "STATUS", SUCCESS, "MSG", b.due > 0 ? "Bill fetched" : "No dues pending");
    }

    private static Object payBill(Q q) {
        User u = need(q.s("userid"));
        Bill b = bill(q.s("service"));
        if (b == null) throw refuse("Invalid service number");
        if (q.has("refid") && !q.s("refid").equals(b.refId)) throw refuse("The bill reference does not match");
        double amount = amount(q.s("amount"));
        if (b.due <= 0) throw refuse("No dues pending");
        if (amount > b.due) throw refuse("Amount exceeds the due amount " + money(b.due));
        if (amount > u.balance) throw refuse("Insufficient balance");
        Recharge r = record(u, b.service, "EB", amount, 0);
        b.due = r2(b.due - amount);
        return reply(SUCCESS, "message", "Bill of Rs " + money(amount) + " paid for service no. " + b.service + ", Txn ID " + r.txnId);
    }

    // ---------------------------------------------------------------- money transfer (DMR)

    private static Object checkSender(Q q) {
        login(q);
        Sender s = sender(q.s("mobile"));
        return map("msg", s == null ? "Sender not registered" : s.verified ? SUCCESS : "Sender not verified");
    }

    private static Object createSender(Q q) {
        User u = login(q);
        String mobile = q.s("mobile");
        if (!mobile.matches("\\d{10}")) throw refuse("FAILED", "Enter a valid 10-digit mobile number");
        Sender s = sender(mobile);
        if (s != null && s.verified) throw refuse("FAILED", "Sender " + mobile + " is already registered");
        if (s == null) {
            s = new Sender();
            s.id = ++data.nextId;
            s.mobile = mobile;
            s.createdBy = u.id;
            data.senders.add(s);
        }
        s.pin = q.s("pin");
        s.address = q.s("address");
        s.area = q.s("area");
        s.proof = q.s("proof");
        s.otp = digits(6);
        sms(mobile, SMS_PREFIX + s.otp);
        return reply("SUCCESS", "id", s.id);
    }

    private static Object senderOtp(Q q) {
        login(q);
        Sender s = data.senders.stream().filter(x -> String.valueOf(x.id).equals(q.s("id"))).findFirst().orElse(null);
        return verifySender(s, q.s("otp"));
    }

    /**
     * OTPActivity passes the sender's name, the sender's mobile and the typed code as username, otp and key;
     * the sender is the one whose mobile any of them holds, the code is "key" (or "otp" if that holds it).
     */
    private static Object otpValidate(Q q) {
        Sender s = Stream.of(q.s("otp"), q.s("username"), q.s("key")).map(LocalBackend::sender)
                .filter(Objects::nonNull).findFirst().orElse(null);
        return verifySender(s, s != null && q.s("otp").equals(s.otp) ? q.s("otp") : q.s("key"));
    }

    private static Object verifySender(Sender s, String otp) {
        if (s == null) throw refuse("FAILED", "Unknown sender");
        if (s.verified) return reply("SUCCESS", "msg", "Sender already verified");
        if (s.otp == null || !s.otp.equals(otp)) throw refuse("FAILED", "Invalid OTP");
        s.verified = true;
        s.otp = null;
        return reply("SUCCESS", "msg", "Sender " + s.mobile + " verified");
    }

    private static Object beneficiaries(Q q) {
        login(q);
        return reply(SUCCESS, "responce", verifiedSender(q.s("mobile")).beneficiaries);
    }

    private static Object addBeneficiary(Q q) {
        login(q);
        Sender s = verifiedSender(q.s("mobile"));
        String accno = q.s("accno"), ifsc = q.s("ifsc").toUpperCase(Locale.ROOT);
        if (!accno.matches("\\d{6,18}")) throw refuse("Enter a valid account number");
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) throw refuse("Enter a valid IFSC code");
        if (q.s("name").isEmpty() || q.s("bank").isEmpty()) throw refuse("Enter the beneficiary's name and bank");
        if (s.beneficiaries.stream().anyMatch(b -> b.accno.equals(accno))) throw refuse("Account " + accno + " is already added");
        Beneficiary b = new Beneficiary();
        b.benificiaryid = String.valueOf(++data.nextId);
        b.name = q.s("name");
        b.accno = accno;
        b.bankname = q.s("bank");
        b.ifsc = ifsc;
        b.verified = "1".equals(q.s("verify")) && holder(accno, ifsc) != null ? "1" : "0";
        s.beneficiaries.add(b);
        return reply(SUCCESS, "msg", "Beneficiary " + b.name + " added");
    }

    private static Object verifyAccount(Q q) {
        login(q);
        Holder h = holder(q.s("accno"), q.s("ifsc"));
        if (h == null) throw refuse("Account not found at the bank");
        if (q.has("bid")) {
            Beneficiary b = verifiedSender(q.s("mobile")).beneficiaries.stream()
                    .filter(x -> x.benificiaryid.equals(q.s("bid"))).findFirst().orElseThrow(() -> refuse("Unknown beneficiary"));
            b.verified = "1";
        }
        return reply(SUCCESS, "msg", "Account verified: " + h.name, "AccountHolderName", h.name);
    }

    private static Object dmrTransfer(Q q) {
        User u = login(q);
        double amount = amount(q.s("amount"));
        String accno = q.s("accno"), ifsc = q.s("ifsc"), name = q.s("name");
        if (q.has("bid")) { // a beneficiary of a registered sender
            Beneficiary b = verifiedSender(q.s("mobile")).beneficiaries.stream()
                    .filter(x -> x.benificiaryid.equals(q.s("bid"))).findFirst().orElseThrow(() -> refuse("Unknown beneficiary"));
            accno = b.accno;
            ifsc = b.ifsc;
            name = b.name;
        }
        if (!accno.matches("\\d{6,18}") || ifsc.isEmpty()) throw refuse("Enter a valid account number and IFSC code");
        double charge = r2(Math.max(data.dmrChargeMin, amount * data.dmrChargePercent / 100)), debit = r2(amount + charge);
        if (debit > u.dmr) throw refuse("Insufficient DMR balance");
        DmrRow r = new DmrRow();
        r.reqid = String.valueOf(++data.nextId);
        r.userid = u.id;
        r.accno = accno;
        r.ifsc = ifsc;
        r.name = name;
        r.mobile = q.s("mobile");
        r.amount = money(amount);
        r.charge = money(charge);
        r.debit = money(debit);
        r.opening = money(u.dmr);
        u.dmr = r2(u.dmr - debit);
        r.closing = money(u.dmr);
        r.txnid = "DMT" + r.reqid;
        r.liveId = digits(12); // the bank's reference number
        r.status = SUCCESS;
        r.date = LocalDate.now().format(DAY);
        r.time = LocalTime.now().format(CLOCK);
        data.dmrTransfers.add(r);
        return reply(SUCCESS, "msg", "Rs " + r.amount + " sent to " + (name.isEmpty() ? "account" : name) + " " + accno, "LiveId", r.liveId);
    }

    private static Object dmrReport(Q q) {
        User u = need(q.s("userid"));
        LocalDate from = day(q.s("from")), to = day(q.s("to"));
        List<DmrRow> rows = newest(data.dmrTransfers, r -> u.id.equals(r.userid) && within(r.date, from, to)
                && (!q.has("mobile") || q.s("mobile").equals(r.mobile)) && (!q.has("accno") || q.s("accno").equals(r.accno)));
        return rows.isEmpty() ? reply(FAILED, "message", "No records") : reply(SUCCESS, "dmrreport", rows);
    }

    private static Object bankList(Q q) {
        if (!q.has("ApiUserMobileNo") || !q.has("ApiUserPassword")) return map("STATUS", FAILED, "Bankdata", List.of());
        return map("STATUS", SUCCESS, "Bankdata", data.banks.stream().map(b -> map("BankName", b)).collect(Collectors.toList()));
    }

    private static Sender sender(String mobile) {
        return data.senders.stream().filter(s -> s.mobile.equals(mobile)).findFirst().orElse(null);
    }

    private static Sender verifiedSender(String mobile) {
        Sender s = sender(mobile);
        if (s == null || !s.verified) throw refuse("Sender " + mobile + " is not registered");
        return s;
    }

    private static Holder holder(String accno, String ifsc) {
        return data.accountHolders.stream().filter(h -> h.accno.equals(accno) && h.ifsc.equalsIgnoreCase(ifsc)).findFirst().orElse(null);
    }

    private static void sms(String to, String text) {
        lastSms = text;
        System.out.println("[LocalBackend] SMS to " + to + ": " + text);
    }

    // ---------------------------------------------------------------- helpers

    /** A request's query parameters, decoded. */
    private static final class Q {
        final Map<String, String> m;
        Q(Map<String, String> m) { this.m = m; }
        String s(String k) { String v = m.get(k); return v == null ? "" : v.trim(); }
        boolean has(String k) { return !s(k).isEmpty(); }
        double num(String k) {
            try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return Double.NaN; }
        }
    }

    /** A refused request: answered with 200, the status word and the reason under "message" and "msg". */
    @SuppressWarnings("serial")
    private static final class Refused extends RuntimeException {
        final String status;
        Refused(String status, String message) { super(message, null, false, false); this.status = status; }
    }

    private static Refused refuse(String message) { return new Refused(FAILED, message); }

    private static Refused refuse(String status, String message) { return new Refused(status, message); }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            if (!k.isEmpty()) m.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A reply with "status" first (left out when null), then the given keys and values. */
    private static Map<String, Object> reply(String status, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (status != null) m.put("status", status);
        m.putAll(map(kv));
        return m;
    }

    private static User byUsername(String username) {
        return data.users.stream().filter(u -> u.username.equals(username)).findFirst().orElse(null);
    }

    /** The user with this id or username (mobile); refused if none. */
    private static User need(String idOrMobile) {
        if (data == null) reset();
        return data.users.stream().filter(u -> u.id.equals(idOrMobile) || u.username.equals(idOrMobile)).findFirst()
                .orElseThrow(() -> refuse("Unknown user " + idOrMobile));
    }

    /** The user whose username and password are given; refused if they don't match. */
    private static User login(Q q) {
        User u = byUsername(q.s("username"));
        if (u == null || !u.password.equals(q.s("password"))) throw refuse("Invalid login");
        return u;
    }

    private static double amount(String s) {
        try {
            double v = Double.parseDouble(s.trim());
            if (v > 0 && v < 1e9) return r2(v);
        } catch (NumberFormatException ignored) {
        }
        throw refuse("Enter a valid amount");
    }

    /** A date as the app sends it, yyyy-MM-dd; null when empty. */
    private static LocalDate day(String s) {
        if (s.isEmpty()) return null;
        try { return LocalDate.parse(s, DAY); } catch (DateTimeParseException e) { throw refuse("Invalid date " + s); }
    }

    private static boolean within(String date, LocalDate from, LocalDate to) {
        LocalDate d = LocalDate.parse(date, DAY);
        return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }

    /** The matching rows, newest first. */
    private static <T> List<T> newest(List<T> rows, Predicate<T> keep) {
        List<T> out = rows.stream().filter(keep).collect(Collectors.toList());
        Collections.reverse(out);
        return out;
    }

    private static double r2(double v) { return Math.round(v * 100) / 100.0; }

    private static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    private static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(i == 0 ? 1 + RANDOM.nextInt(9) : RANDOM.nextInt(10));
        return b.toString();
    }

    private static Thread daemon(Thread t) {
        t.setDaemon(true);
        return t;
    }
}
