// Stand-in for the app's backend data (the service under /native/ and the bank-list service), for local
// runs and tests; not the real server. The state LocalBackend works on: loaded from seed.json, then
// changed in memory as the app acts. Field names of the row classes are the JSON keys of the replies.
package backend;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Data {
    // seeded
    List<User> users = new ArrayList<>();
    List<String> banks = new ArrayList<>();
    List<Operator> operators = new ArrayList<>();
    List<Dth> dth = new ArrayList<>();
    List<Bill> bills = new ArrayList<>();
    List<Map<String, Object>> banners = new ArrayList<>();
    String rollingText = "";
    List<Map<String, String>> companyAccounts = new ArrayList<>();
    List<String> paymentModes = new ArrayList<>();
    List<Holder> accountHolders = new ArrayList<>();
    List<Sender> senders = new ArrayList<>();
    double dmrChargePercent, dmrChargeMin;
    // recorded as the app acts
    List<Recharge> recharges = new ArrayList<>();
    List<Transfer> transfers = new ArrayList<>();
    List<Transfer> dmrFundTransfers = new ArrayList<>();
    List<DmrRow> dmrTransfers = new ArrayList<>();
    List<Request> requests = new ArrayList<>();
    List<Complaint> complaints = new ArrayList<>();
    int nextId = 1000;

    static final class User {
        String id, username, password, name, parent = "";
        int type;
        double percentage, balance, credit, dmr, aeps;
    }

    static final class Offer { String rs, desc; }

    static final class Operator {
        String name, code;
        List<String> prefixes = new ArrayList<>();
        List<Offer> offers = new ArrayList<>();
    }

    static final class Dth { String operator, id, name, plan; double balance, rental; }

    static final class Bill { String service, state, name, refId, billDate, dueDate; double amount, due; }

    static final class Holder { String accno, ifsc, name; }

    static final class Beneficiary { String benificiaryid, name, accno, bankname, ifsc, verified = "0"; }

    static final class Sender {
        int id;
        String mobile, pin, address, area, proof, createdBy;
        transient String otp;
        boolean verified;
        List<Beneficiary> beneficiaries = new ArrayList<>();
    }

    /** A recharge or bill payment: the row of recharge_history, last10RechargeHistory and search_recharge. */
    static final class Recharge {
        Integer id;
        String userId, service, opId, rcAmount, profit, opening, debit, closing, txnId, status, statustime, date;
    }

    /** A balance (fund_transfer) or DMR balance (dmr_fund_transfer) transfer: the row of fund_transfers. */
    static final class Transfer {
        transient int id;
        transient String from, to, mode;
        String client, amount, total, oldbalance, newbalance, date, time;
    }

    /** A money transfer to a bank account: the row of dmr/view_report. */
    static final class DmrRow {
        String reqid, userid, accno, mobile, amount, txnid, status, charge, opening, debit, closing, date, time;
        transient String ifsc, name, liveId;
    }

    static final class Request { int id; String userid, amount, mode, utrno, date, bank, status, created; }

    static final class Complaint { int id; String userid, reqid, remark, status, created; }

    /** The classpath resource backend/seed.json if present, else the file stubs/backend/seed.json. */
    static Data load() {
        try (InputStream in = Data.class.getClassLoader().getResourceAsStream("backend/seed.json")) {
            Reader r = in != null ? new InputStreamReader(in, StandardCharsets.UTF_8)
                    : Files.newBufferedReader(Path.of("stubs/backend/seed.json"), StandardCharsets.UTF_8);
            try (r) {
                Data d = new Gson().fromJson(r, Data.class);
                for (Sender s : d.senders) {
                    d.nextId = Math.max(d.nextId, s.id);
                    for (Beneficiary b : s.beneficiaries) d.nextId = Math.max(d.nextId, Integer.parseInt(b.benificiaryid));
                }
                return d;
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot load backend/seed.json: " + e, e);
        }
    }
}
