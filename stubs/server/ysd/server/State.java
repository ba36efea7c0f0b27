package ysd.server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory state of the stand-in backend: plain public fields, so tests read and change them
 * directly. Times are "yyyy-MM-dd HH:mm:ss" strings, money is in yuan, rates are fractions.
 */
public class State {
    /**
     * Fixed-width, zero-padded fields make these strings sort in time order when compared as text,
     * which usable() and addBill's sort rely on.
     */
    public static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public final Map<String, User> users = new LinkedHashMap<>();       // by phone
    public final Map<String, Loan> loans = new LinkedHashMap<>();       // by id
    public final List<Node> nodes = new ArrayList<>();                  // notices, questions, about
    public final List<Picture> pictures = new ArrayList<>();
    public final Map<String, Config> configs = new LinkedHashMap<>();   // by key, e.g. recharge_min_money
    public final Map<String, Bank> banks = new LinkedHashMap<>();       // by bankNo
    public final Version version = new Version();
    public final Map<String, String> smsCodes = new LinkedHashMap<>();  // phone -> last code
    public final Map<String, String> sessions = new LinkedHashMap<>();  // token -> phone
    public final Map<String, byte[]> files = new LinkedHashMap<>();     // uploaded, by path "/upload/.."
    public final Map<String, String> bankPages = new LinkedHashMap<>(); // depository page no -> result text
    /**
     * Pre-incremented by nextId, so the first id handed out is "1001".
     */
    private int seq = 1000;

    public static class User {
        public String id, phone, password, realname, idCard, photo, comment;
        public String level = "普通会员", inviteCode, referrer /* phone */, registerTime;
        public boolean evaluated;
        public String riskLevel;
        public double balance, bonus;
        public BankCard card;
        public String accountNo;                           // depository account, set when a card is bound
        public String signAutoBid, signCreditTransfer;     // signing serial numbers, null = not signed
        public final List<Bill> bills = new ArrayList<>();
        public final List<Bill> bonusBills = new ArrayList<>();
        public final List<Invest> invests = new ArrayList<>();
        public final List<Coupon> packets = new ArrayList<>();   // red packets, value in yuan
        public final List<Coupon> coupons = new ArrayList<>();   // interest coupons, value a fraction
        public final List<Ticket> tickets = new ArrayList<>();   // withdraw tickets
    }

    public static class BankCard {
        public String id, cardNo, bankNo, reservePhone;
    }

    /** A balance or bonus bill; in = money came in. kind is the shown source, e.g. "充值". */
    public static class Bill {
        public String id, time, kind, typeName;
        public double money, balance;
        public boolean in;
    }

    public static class Loan {
        public String id, name, unit /* MONTH or DAY */, status, estimatedTime /* sale opens */, expectTime /* raising ends */, verifyTime, endDate;
        public String description, pledge, opinion, companyDescription, guaranteeDescription;
        public double loanMoney, raised, rate;
        public int deadline;
        public boolean isNew;

        /**
         * Any unit other than "MONTH" counts deadline as days; a 3-month loan gives 90 and a
         * 30-day loan gives 30.
         */
        public int days() {
            return "MONTH".equals(unit) ? deadline * 30 : deadline;
        }
    }

    public static class Invest {
        public String id, loanId, phone, time, marketType, marketValue;
        public double money, rate, addRate;
        public final List<Repay> plan = new ArrayList<>();

        /**
         * An empty plan counts as complete, since allMatch on an empty stream is true.
         */
        public boolean complete() {
            return plan.stream().allMatch(r -> r.paid);
        }
    }

    public static class Repay {
        public String id, due;
        public double corpus, interest;
        public boolean paid;
    }

    public static class Coupon {
        public String id, generateTime, endDate, source, description;
        public double value, lowerLimitMoney;
        public int leastDays, mostDays;
        public boolean used;

        /**
         * Compares FMT strings as text; both ends are inclusive, so a coupon made with offsets -60
         * to -1 ended yesterday and is not usable, while one with -5 to 30 is.
         */
        public boolean usable() {
            String now = now();
            return !used && generateTime.compareTo(now) <= 0 && now.compareTo(endDate) <= 0;
        }
    }

    public static class Ticket {
        public String id, createTime, endDate;
        public double money;
        public boolean used;
    }

    /** type: notice, question or about. */
    public static class Node {
        public String id, type, title, subtitle, descp, body, thumb, createTime, updateTime;
        public int seqNum;
    }

    public static class Picture {
        public String id, type, outId, title, pictureUrl, url;
        public int seqNum;
    }

    public static class Config {
        public String name;
        /**
         * seed stores most values as strings but direct_min_invest_money as an Integer, so readers
         * must handle both types.
         */
        public Object value;

        Config(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }

    public static class Bank {
        public String bankNo, name;
        public double singleLimit, todayLimit;
        public int seqNum;
    }

    /** The version the server offers; versionCode "1" is the app's own, so no update dialog. */
    public static class Version {
        public String versionCode = "1", versionName = "1.0.0", title = "发现新版本", description = "修复已知问题", isUpdate = "N";
        public byte[] apk = "PK stand-in apk".getBytes();
    }

    public static String now() {
        return LocalDateTime.now().format(FMT);
    }

    /**
     * n is a day offset from now and may be negative: days(-50) is fifty days ago.
     */
    public static String days(int n) {
        return LocalDateTime.now().plusDays(n).format(FMT);
    }

    public synchronized String nextId() {
        return String.valueOf(++seq);
    }

    public User user(String phone) {
        return users.get(phone);
    }

    /**
     * Map.put replaces any user already stored under this phone; photo and comment start as empty
     * strings, while realname, card and the signing numbers stay null.
     */
    public User addUser(String phone, String password, String referrer) {
        User u = new User();
        u.id = nextId();
        u.phone = phone;
        u.password = password;
        u.referrer = referrer;
        u.inviteCode = "YS" + u.id;
        u.registerTime = now();
        u.photo = "";
        u.comment = "";
        users.put(phone, u);
        return u;
    }

    /** Adds a balance bill and moves the balance. */
    public Bill bill(User u, boolean in, double money, String kind, String time) {
        // Outgoing bills subtract; the result is rounded to cents after each change, and nothing
        // stops it going below zero.
        u.balance = round(u.balance + (in ? money : -money));
        return addBill(u.bills, in, money, kind, time, u.balance, in ? "TI_BALANCE" : "TO_BALANCE");
    }

    /** Adds a bonus bill and moves the bonus balance. */
    public Bill bonusBill(User u, boolean in, double money, String kind, String time) {
        u.bonus = round(u.bonus + (in ? money : -money));
        // Same steps as bill, but on the bonus balance, with typeName INCOME or USE.
        return addBill(u.bonusBills, in, money, kind, time, u.bonus, in ? "INCOME" : "USE");
    }

    private Bill addBill(List<Bill> list, boolean in, double money, String kind, String time, double balance, String typeName) {
        Bill b = new Bill();
        b.id = nextId();
        b.in = in;
        // Only the amount is rounded here; callers pass a balance they have already rounded.
        b.money = round(money);
        b.kind = kind;
        b.time = time;
        b.balance = balance;
        b.typeName = typeName;
        list.add(b);
        // The list is re-sorted after each add, so it stays newest first even when bills are added
        // with past times out of order; List.sort is stable, so bills with equal times keep their
        // insertion order.
        list.sort(Comparator.comparing((Bill x) -> x.time).reversed());
        return b;
    }

    /** Records an investment and its repayment plan: monthly interest, principal at the end. */
    public Invest invest(User u, Loan loan, double money, double addRate, String time) {
        Invest iv = new Invest();
        iv.id = nextId();
        iv.loanId = loan.id;
        iv.phone = u.phone;
        iv.money = money;
        iv.rate = loan.rate;
        iv.addRate = addRate;
        iv.time = time;
        // time must match FMT, otherwise parse throws DateTimeParseException.
        LocalDateTime start = LocalDateTime.parse(time, FMT);
        boolean month = "MONTH".equals(loan.unit);
        // MONTH loans get one repayment per month; any other unit gets a single repayment after
        // deadline days.
        int n = month ? loan.deadline : 1;
        for (int i = 1; i <= n; i++) {
            Repay r = new Repay();
            r.id = nextId();
            r.due = (month ? start.plusMonths(i) : start.plusDays(loan.deadline)).format(FMT);
            // Annual rate plus addRate, times the part of a year: 10000 at 0.09 on a monthly loan
            // gives 10000*0.09/12 = 75.00 each month, and 5000 at 0.12 over 30 days gives
            // 5000*0.12*30/365 = 49.315..., which rounds to 49.32.
            r.interest = round(money * (loan.rate + addRate) * (month ? 1 / 12.0 : loan.deadline / 365.0));
            // The principal comes back only with the last repayment.
            r.corpus = i == n ? money : 0;
            iv.plan.add(r);
        }
        // Newest investment first. Neither the user's balance nor loan.raised is changed here, so
        // seed records the outgoing bill separately.
        u.invests.add(0, iv);
        return iv;
    }

    public static double round(double v) {
        // Rounds to two decimals through Math.round on cents: 49.3151 becomes 4931.51, then 4932,
        // then 49.32.
        return Math.round(v * 100) / 100.0;
    }

    /**
     * from and to are day offsets from now, so from -5 and to 30 means the coupon was made five
     * days ago and ends in thirty days; description copies source.
     */
    private Coupon coupon(List<Coupon> list, double value, double lower, int least, int most, int from, int to, String source) {
        Coupon c = new Coupon();
        c.id = nextId();
        c.value = value;
        c.lowerLimitMoney = lower;
        c.leastDays = least;
        c.mostDays = most;
        c.generateTime = days(from);
        c.endDate = days(to);
        c.source = source;
        c.description = source;
        list.add(c);
        return c;
    }

    private Loan loan(String id, String name, double money, double raised, double rate, int deadline, String unit, String status, boolean isNew) {
        Loan l = new Loan();
        l.id = id;
        l.name = name;
        l.loanMoney = money;
        l.raised = raised;
        l.rate = rate;
        l.deadline = deadline;
        l.unit = unit;
        l.status = status;
        l.isNew = isNew;
        // Default review and raising-end times; seed overrides expectTime for loans that have not
        // opened yet.
        l.verifyTime = days(-50);
        l.expectTime = days(20);
        // Date-only, deadline days plus ten from now: a 3-month loan ends 100 days ahead.
        l.endDate = LocalDateTime.now().plusDays(l.days() + 10).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        l.description = "<p>" + name + "：借款用于企业日常经营周转。</p>";
        l.pledge = "<p>以借款人名下车辆及房产作抵押。</p>";
        l.opinion = "<p>经审核，借款人资信良好，同意发布。</p>";
        l.companyDescription = "<p>借款企业成立于2010年，经营状况良好。</p>";
        l.guaranteeDescription = "<p>第三方担保公司提供连带责任担保。</p>";
        loans.put(id, l);
        return l;
    }

    private Node node(String id, String type, String title, String body, int daysAgo, int seq) {
        Node n = new Node();
        n.id = id;
        n.type = type;
        n.title = title;
        n.subtitle = title;
        // The plain-text form of body, with every tag removed.
        n.descp = body.replaceAll("<[^>]+>", "");
        n.body = body;
        n.thumb = "";
        n.createTime = days(-daysAgo);
        n.updateTime = n.createTime;
        n.seqNum = seq;
        nodes.add(n);
        return n;
    }

    private void bank(String no, String name, double single, double today, int seq) {
        Bank b = new Bank();
        b.bankNo = no;
        b.name = name;
        b.singleLimit = single;
        b.todayLimit = today;
        b.seqNum = seq;
        banks.put(no, b);
    }

    /** Seed: user 13800000000/a1234567 (card bound, signed, evaluated, balance 10000), invitee 13700000000. */
    public State seed() {
        configs.put("recharge_min_money", new Config("最低充值金额", "100"));
        configs.put("direct_min_invest_money", new Config("直投最低出借金额", 100));
        configs.put("customer_service_phone", new Config("客服电话", "4000000000"));
        configs.put("max_current_fee", new Config("暂无出借", "0"));

        bank("ICBC", "工商银行", 50000, 100000, 1);
        bank("CCB", "建设银行", 50000, 100000, 2);
        bank("ABC", "农业银行", 20000, 50000, 3);
        bank("CMB", "招商银行", 50000, 200000, 4);

        // Fully raised (raised equals loanMoney) and repaying, so the seeded investment below has
        // a live repayment plan.
        Loan l1 = loan("1001", "车贷宝1001期", 100000, 100000, 0.09, 3, "MONTH", "REPAYING", false);
        loan("1002", "房贷通1002期", 200000, 35000, 0.10, 6, "MONTH", "RAISING", false);
        loan("1003", "新手专享1003期", 50000, 5000, 0.12, 30, "DAY", "RAISING", true);
        Loan l4 = loan("1004", "企业贷1004期", 300000, 0, 0.11, 12, "MONTH", "WAITING_RAISE", false);
        // Opens for sale in two days, and raising ends thirty days after that.
        l4.estimatedTime = days(2);
        l4.expectTime = days(32);

        User a = addUser("13800000000", "a1234567", null);
        a.realname = "张三";
        a.idCard = "110101199001011234";
        a.comment = "稳健出借";
        a.registerTime = days(-60);
        a.evaluated = true;
        a.riskLevel = "稳健型";
        a.card = new BankCard();
        a.card.id = nextId();
        a.card.cardNo = "6222020200112345678";
        a.card.bankNo = "ICBC";
        a.card.reservePhone = a.phone;
        a.accountNo = "6236880000012345";
        a.signAutoBid = "SA" + nextId();
        a.signCreditTransfer = "SC" + nextId();
        // Traced balance: 19925 in, then 10000 out, leaves 9925; the first interest of 75 below
        // then brings it to 10000.
        bill(a, true, 19925, "充值", days(-45));
        bill(a, false, 10000, "出借", days(-40));
        Invest iv = invest(a, l1, 10000, 0, days(-40));
        iv.marketType = "NONE";
        // Only the first of three repayments is paid, so complete() is false for this investment.
        iv.plan.get(0).paid = true;
        // The interest bill is dated on that repayment's due date, about ten days ago, so the sort
        // places it first.
        bill(a, true, iv.plan.get(0).interest, "回款", iv.plan.get(0).due);
        // Bonus trace: 30 here, plus 25, minus 5 further down, gives 50.
        bonusBill(a, true, 30, "活动奖励", days(-30));
        // One usable and one expired of each kind; the interest coupons' values are fractions, so
        // 0.01 adds one percentage point.
        coupon(a.packets, 20, 1000, 30, 360, -5, 30, "注册红包");
        coupon(a.packets, 10, 500, 1, 360, -60, -1, "活动红包");
        coupon(a.coupons, 0.01, 0, 30, 360, -5, 30, "注册加息券");
        coupon(a.coupons, 0.005, 0, 1, 360, -60, -1, "活动加息券");
        // Two withdraw tickets worth 2 each, made ten days ago and valid for sixty more days.
        for (int i = 0; i < 2; i++) {
            Ticket t = new Ticket();
            t.id = nextId();
            t.createTime = days(-10);
            t.endDate = days(60);
            t.money = 2;
            a.tickets.add(t);
        }

        // The invitee's referrer is the first user's phone. No bill is recorded for the investment
        // below, so the invitee's balance stays 0.
        User b = addUser("13700000000", "a1234567", a.phone);
        b.realname = "李四";
        b.registerTime = days(-20);
        b.evaluated = true;
        Invest ib = invest(b, loans.get("1002"), 5000, 0, days(-15));
        ib.marketType = "NONE";
        // The invitation reward goes to the inviter, not the invitee.
        bonusBill(a, true, 25, "邀请奖励", days(-15));
        bonusBill(a, false, 5, "出借使用", days(-12));

        // Arguments after the body are days ago and seqNum: n2 is the newer notice and has seqNum
        // 1.
        node("n1", "notice", "平台系统升级公告", "<p>平台将于本周六凌晨进行系统升级，期间暂停服务。</p>", 3, 2);
        node("n2", "notice", "春节假期充值提现安排", "<p>春节期间充值提现正常进行，到账时间顺延。</p>", 1, 1);
        node("about", "about", "关于我们", "<p>本平台是一家网络借贷信息中介服务平台，资金由银行存管。</p>", 90, 1);
        node("q1", "question", "如何充值？", "<p>绑定银行卡后，在首页点击充值，输入金额并在存管银行页面确认。</p>", 90, 1);
        node("q2", "question", "提现多久到账？", "<p>工作日提现当日到账，节假日顺延。每笔收取2元手续费，可用提现票抵扣。</p>", 90, 2);
        node("q3", "question", "什么是加息券？", "<p>加息券可在出借时使用，在项目利率基础上额外获得加息收益。</p>", 90, 3);

        for (int i = 1; i <= 2; i++) {
            Picture p = new Picture();
            p.id = "b" + i;
            p.type = "banner";
            p.outId = "index";
            p.title = "活动" + i;
            p.pictureUrl = "/upload/banner" + i + ".png";
            p.url = "pictures/banner.html?id=" + p.id;  // the backend's own page, below its base URL
            p.seqNum = i;
            pictures.add(p);
        }
        // Returns this, so a caller can write new State().seed().
        return this;
    }
}
