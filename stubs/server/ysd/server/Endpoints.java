/*
 * Turns each app call into a read or change of the shared State and wraps the result in ok, fail
 * or failCode maps. Bank steps finish at once and give a local result page. Due repayments are
 * settled when their owner next calls.
 */
package ysd.server;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import ysd.server.Backend.Raw;
import ysd.server.Backend.Req;
import ysd.server.State.Bill;
import ysd.server.State.Coupon;
import ysd.server.State.Invest;
import ysd.server.State.Loan;
import ysd.server.State.Repay;
import ysd.server.State.User;

import static ysd.server.State.round;

/**
 * The endpoint table: path -> handler. Each answer is computed from State and shaped as the bean
 * the app parses it into ({code, message, data}; lists as data.curPage/maxPage/totalRecords/rows).
 */
class Endpoints {
    static final double WITHDRAW_FEE = 2;
    static final String OK = "OK", FAIL = "VALIDATE_FAIL";
    private static final Random RANDOM = new Random();

    static void register(Backend b) {
        State st = b.state;
        Map<String, Backend.Handler> t = b.routes;

        // ---- account ----
        t.put("appLogin", r -> {
            User u = st.user(r.s("username"));
            if (u == null || !u.password.equals(r.s("password"))) return fail(FAIL, "用户名或密码错误");
            // The token is random hex kept in State.sessions; it is the only thing that ties later
            // requests to this user.
            String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(System.nanoTime());
            st.sessions.put(token, u.phone);
            Raw raw = new Raw(200, "application/json;charset=UTF-8",
                    b.gson.toJson(ok(userBean(u))).getBytes(StandardCharsets.UTF_8));
            raw.headers.add("Set-Cookie: SESSION=" + token + "; Path=/");
            return raw;
        });
        Backend.Handler sms = r -> {
            String phone = r.s("mobile", "phone");
            if (phone == null) return fail(FAIL, "请输入手机号");
            // No text message is sent. The six-digit code is only stored, printed to standard
            // output and made readable through Backend.lastSmsCode; smsOk then removes it after
            // one correct use.
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            st.smsCodes.put(phone, code);
            System.out.println("[sms] " + phone + " " + code);
            return ok(null);
        };
        t.put("smsService/send", sms);
        t.put("smsService/sendByModule", sms);
        t.put("users/register", r -> {
            String phone = r.s("mobile");
            if (phone == null || st.user(phone) != null) return fail(FAIL, "该手机号已注册");
            if (!smsOk(st, phone, r.s("code"))) return fail(FAIL, "验证码错误");
            String ref = r.s("referrer");
            User referrer = ref == null ? null : st.users.values().stream()
                    .filter(x -> ref.equals(x.phone) || ref.equalsIgnoreCase(x.inviteCode)).findFirst().orElse(null);
            return ok(st.addUser(phone, r.s("password"), referrer == null ? null : referrer.phone).id);
        });
        t.put("users/findPwdByMobile", r -> {
            User u = st.user(r.s("mobile"));
            if (u == null) return fail(FAIL, "该手机号未注册");
            if (!smsOk(st, u.phone, r.s("authCode", "code"))) return fail(FAIL, "验证码错误");
            u.password = r.s("password");
            return ok(null);
        });
        t.put("file/upload", r -> {
            if (r.file == null) return fail(FAIL, "请选择文件");
            String name = r.fileName == null ? "" : r.fileName;
            String path = "/upload/" + st.nextId() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            st.files.put(path, r.file);
            r.user.photo = path;
            return ok(path);
        });
        t.put("upload/*", r -> {
            byte[] f = st.files.get("/upload/" + r.tail);
            return f == null ? new Raw(404, "text/plain", new byte[0]) : new Raw(200, "application/octet-stream", f);
        });
        t.put("evaluations/computeSave", r -> {
            // answers are 0-based option indexes; a higher average means more risk taken
            Matcher m = Pattern.compile("\\d+").matcher(String.valueOf(r.p.get("answers")));
            int sum = 0, n = 0;
            for (; m.find(); n++) sum += Integer.parseInt(m.group());
            if (n == 0) return fail(FAIL, "请回答全部问题");
            double avg = sum / (double) n;
            r.user.riskLevel = avg < 1 ? "保守型" : avg < 2 ? "稳健型" : "进取型";
            r.user.evaluated = true;
            return ok(r.user.riskLevel);
        });

        // ---- home and figures ----
        t.put("indexControl/index", r -> {
            User u = r.user;
            Map<String, Object> f = figures(st, u);
            String notice = st.nodes.stream().filter(n -> "notice".equals(n.type)).map(n -> n.createTime)
                    .max(Comparator.naturalOrder()).orElse(null);
            return ok(m("userId", u.id, "accountBalance", u.balance, "evaluation", u.evaluated,
                    "income", f.get("income"), "bonusBalance", u.bonus,
                    "couponMoney", packetMoney(u),
                    "level", u.level, "time", notice, "yesterdayIncome", f.get("yesterdayIncome"), "photo", u.photo,
                    "addInterestTickets", u.coupons.stream().filter(Coupon::usable).count(),
                    "signAutoBidOutSerialNo", u.signAutoBid != null, "signCreditTransferOutSerialNo", u.signCreditTransfer != null,
                    "sumInvestMoney", f.get("directMoney"), "sumInviteBonus", sumBonus(u, "邀请奖励", null),
                    "sumMoney", f.get("sum"), "comment", u.comment));
        });
        t.put("mkUserAccounts/appSumAccount", r -> ok(figures(st, r.user)));
        t.put("mkUserAccounts/getByUserId", r -> {
            User u = r.user;
            return ok(m("id", u.id, "cardNo", u.accountNo, "signAutoBidOutSerialNo", u.signAutoBid,
                    "signCreditTransferOutSerialNo", u.signCreditTransfer, "bountyMoney", u.bonus, "balance", u.balance));
        });
        t.put("userBills/getLoggedBalance", r -> ok(r.user.balance));
        t.put("userBills/listLoggedUserBill", r -> page(r, r.user.bills, x -> m("id", x.id, "money", x.money,
                "time", x.time, "balance", x.balance, "name", x.kind,
                "type", nv(x.typeName, x.in ? "收入" : "支出"), "typeInfo", nv(x.kind, x.kind))));

        // ---- bonus, invites, packets, coupons, tickets ----
        t.put("bonusBills/sumLoggedBonusMoney", r -> ok(sumBonus(r.user, null, true)));
        t.put("bonusBills/listLoggedBonusBill", r -> {
            // type: 0 or none = all, 1 = invite bonus, 2 = used
            String type = r.s("type");
            List<Bill> rows = r.user.bonusBills.stream().filter(x -> type == null || "0".equals(type)
                    || "1".equals(type) && "邀请奖励".equals(x.kind) || "2".equals(type) && !x.in).collect(Collectors.toList());
            return page(r, rows, x -> m("id", x.id, "money", x.money, "time", x.time, "balance", x.balance,
                    "typeInfo", nv(x.typeName, x.kind)));
        });
        t.put("bonusBills/statisticsLoggedBonus", r -> {
            User u = r.user;
            List<User> invitees = invitees(st, u);
            String yesterday = LocalDate.now().minusDays(1).toString();
            return ok(m("balance", u.bonus, "sumAllInvite", sumBonus(u, "邀请奖励", null),
                    "sumYesterdayInvite", round(u.bonusBills.stream().filter(x -> "邀请奖励".equals(x.kind) && x.time.startsWith(yesterday))
                            .mapToDouble(x -> x.money).sum()),
                    "sumhasUse", sumBonus(u, null, false), "sumInterestCoupon", 0,
                    "countInviteUser", invitees.size(),
                    "countInviteUserHasInvest", invitees.stream().filter(x -> !x.invests.isEmpty()).count(),
                    "countInviteUserOnInvest", invitees.stream().filter(x -> x.invests.stream().anyMatch(i -> !i.complete())).count()));
        });
        t.put("invests/listLoggedReferrerInvestUser", r -> page(r, invitees(st, r.user), x -> m("id", mask(x.phone),
                "referrer", r.user.phone, "registerTime", x.registerTime, "investCount", x.invests.size(),
                "repayingCount", x.invests.stream().filter(i -> !i.complete()).count())));
        t.put("marketChannels/getLoggedMarketUrl", r -> ok(b.baseUrl() + "register.html?inviteCode=" + r.user.inviteCode));
        t.put("userCoupons/sumLoggedValue", r -> ok(packetMoney(r.user)));
        t.put("userCoupons/listLoggedUserCoupon", r -> page(r, coupons(r, r.user.packets), Endpoints::couponRow));
        t.put("userRegularInterestCoupons/listLoggedUserRegularInterestCoupon", r -> page(r, coupons(r, r.user.coupons), Endpoints::couponRow));
        t.put("withdrawTickets/getTicketByUserId", r -> ok(r.user.tickets.stream().filter(x -> !x.used && State.now().compareTo(x.endDate) <= 0)
                .map(x -> m("id", x.id, "isUse", nv("N", "未使用"), "createTime", x.createTime, "endDate", x.endDate, "money", x.money))
                .collect(Collectors.toList())));

        // ---- depository bank: card, recharge, withdraw, signing, bank password ----
        t.put("bankCards/getMyBankCard", r -> {
            User u = r.user;
            List<Object> list = new ArrayList<>();
            if (u.card != null) list.add(m("id", u.card.id, "cardNo", u.card.cardNo, "reservePhone", u.card.reservePhone,
                    "bankNo", u.card.bankNo, "user", m("realname", u.realname, "idCard", u.idCard)));
            return ok(list);
        });
        t.put("bankCodes/*", r -> {
            State.Bank k = st.banks.get(r.tail);
            return k == null ? fail(FAIL, "暂不支持该银行") : ok(m("id", k.bankNo, "name", k.name, "seqNum", k.seqNum,
                    "todayLimit", k.todayLimit, "singleLimit", k.singleLimit));
        });
        t.put("bankCards/addMyBankCard", r -> {
            User u = r.user;
            String cardNo = r.s("cardNo");
            if (cardNo == null) return fail(FAIL, "请输入银行卡号");
            u.realname = or(r.s("realname"), u.realname);
            u.idCard = or(r.s("idCard"), u.idCard);
            u.card = new State.BankCard();
            u.card.id = st.nextId();
            u.card.cardNo = cardNo;
            u.card.bankNo = or(r.s("bankNo"), bankOf(cardNo));
            u.card.reservePhone = or(r.s("reservePhone"), u.phone);
            // No bank opens an account here. The number is made from the numeric user id, so id 42
            // gives 6236880000000042.
            if (u.accountNo == null) u.accountNo = "623688" + String.format("%010d", Long.parseLong(u.id));
            return bankPage(b, "bindCard", "绑卡成功", "银行卡 " + cardNo + " 已绑定，存管账户 " + u.accountNo + " 已开通。");
        });
        t.put("recharges/recharge", r -> {
            User u = r.user;
            double money = r.d("money", 0);
            double min = Double.parseDouble(String.valueOf(st.configs.get("recharge_min_money").value));
            if (u.card == null) return fail(FAIL, "请先绑定银行卡");
            if (money < min) return fail(FAIL, "单笔充值不能小于" + yuan(min) + "元");
            State.Bank k = st.banks.get(u.card.bankNo);
            if (k != null && money > k.singleLimit) return fail(FAIL, "单笔充值不能大于" + yuan(k.singleLimit) + "元");
            // No payment is made through a bank: the balance is credited as soon as the limit
            // checks pass.
            st.bill(u, true, money, "充值", State.now());
            return bankPage(b, "recharge", "充值成功", "充值 " + yuan(money) + " 元成功，账户余额 " + yuan(u.balance) + " 元。");
        });
        t.put("withDrawCashs/feeCompute", r -> ok(r.d("money", 0) > 0 ? WITHDRAW_FEE : 0.0));
        t.put("withDrawCashs/creatWithDrawCash", r -> {
            User u = r.user;
            double money = r.d("money", 0);
            String ticketId = r.s("cashTicket");
            State.Ticket ticket = u.tickets.stream().filter(x -> x.id.equals(ticketId)).findFirst().orElse(null);
            if (u.card == null) return fail(FAIL, "请先绑定银行卡");
            if (money < WITHDRAW_FEE) return fail(FAIL, "单笔提现不能小于2元");
            if (money > u.balance) return fail(FAIL, "提现金额不能大于账户余额");
            if (ticketId != null && (ticket == null || ticket.used || State.now().compareTo(ticket.endDate) > 0))
                return fail(FAIL, "该提现票不可用");
            double fee = ticket == null ? WITHDRAW_FEE : 0;
            if (ticket != null) ticket.used = true;
            // The full amount leaves the balance, and no bank transfer is made. The fee only
            // lowers the "arrived" figure in the page text, so 100 without a ticket reads 98.00.
            st.bill(u, false, money, "提现", State.now());
            return bankPage(b, "withdraw", "提现成功", "提现 " + yuan(money) + " 元，手续费 " + yuan(fee) + " 元，实际到账 "
                    + yuan(money - fee) + " 元，账户余额 " + yuan(u.balance) + " 元。");
        });
        t.put("mkUserAccounts/businessAuth", r -> {
            User u = r.user;
            if (u.card == null) return fail(FAIL, "请先绑定银行卡");
            u.signAutoBid = "SA" + st.nextId();
            u.signCreditTransfer = "SC" + st.nextId();
            return bankPage(b, "businessAuth", "授权成功", "自动投标及债权转让授权已开通，流水号 " + u.signAutoBid + "。");
        });
        t.put("mkUserAccounts/resetJushiPassword", r -> {
            if (r.user.card == null) return fail(FAIL, "请先绑定银行卡");
            return bankPage(b, "resetPassword", "设置成功", "存管账户 " + r.user.accountNo + " 的交易密码已重置。");
        });
        t.put("bank/*", r -> html(st.bankPages.getOrDefault(r.s("no"), "存管银行|未找到该业务")));

        // ---- loans and investing ----
        t.put("loanInfo/listAppLoanByTypeAndStatus", r -> {
            List<Loan> loans = st.loans.values().stream().peek(Endpoints::open)
                    .sorted(Comparator.comparingInt(l -> l.status.equals("RAISING") ? 0 : l.status.equals("WAITING_RAISE") ? 1 : 2))
                    .collect(Collectors.toList());
            return page(r, loans, Endpoints::loanRow);
        });
        t.put("loanInfo/*", r -> {
            Loan l = open(st.loans.get(r.tail));
            return l == null ? fail(FAIL, "项目不存在") : ok(loanRow(l));
        });
        t.put("loanInfo/appGetLoanDetail", r -> {
            Loan l = open(st.loans.get(r.s("loanId")));
            return l == null ? fail(FAIL, "项目不存在") : ok(m("sumMoney", l.loanMoney, "raisedMoney", l.raised));
        });
        t.put("invests/listInvestAndHidePhone", r -> {
            List<Invest> list = st.users.values().stream().flatMap(u -> u.invests.stream())
                    .filter(i -> i.loanId.equals(r.s("loanId"))).sorted(Comparator.comparing((Invest i) -> i.time).reversed())
                    .collect(Collectors.toList());
            return page(r, list, i -> m("id", i.id, "money", i.money, "time", i.time, "user", m("id", mask(i.phone))));
        });
        t.put("invests/userInvestSuccessMoney", r -> {
            // message: the invest total from which a user no longer counts as new (新手标)
            Map<String, Object> o = ok(round(r.user.invests.stream().mapToDouble(i -> i.money).sum()));
            o.put("message", "1");
            return o;
        });
        t.put("invests/createInvest", r -> createInvest(st, r));
        t.put("mkInvestRepays/appMyDirectList", r -> page(r, r.user.invests, i -> {
            Loan l = st.loans.get(i.loanId);
            Repay next = i.plan.stream().filter(x -> !x.paid).findFirst().orElse(i.plan.get(i.plan.size() - 1));
            return m("investId", i.id, "loanId", l.id, "loanName", l.name, "investMoney", i.money, "createTime", i.time,
                    "repayDay", next.due, "deadline", l.deadline, "unit", unitText(l), "rate", i.rate, "addRate", i.addRate,
                    "status", i.complete() ? nv("COMPLETE", "已结清") : nv("REPAYING", "回款中"),
                    "source", nv("ANDROID", "安卓"), "yesterdayIncome", yesterday(i),
                    "income", round(i.plan.stream().filter(x -> x.paid).mapToDouble(x -> x.interest).sum()),
                    "unPaidIncome", round(i.plan.stream().filter(x -> !x.paid).mapToDouble(x -> x.interest).sum()));
        }));
        t.put("investRepays/listLoggedInvestRepay", r -> {
            List<Object[]> rows = new ArrayList<>();
            for (Invest i : r.user.invests) for (Repay x : i.plan) if (!x.paid) rows.add(new Object[]{i, x});
            rows.sort(Comparator.comparing(o -> ((Repay) o[1]).due));
            return page(r, rows, o -> {
                Invest i = (Invest) o[0];
                Repay x = (Repay) o[1];
                return m("id", x.id, "corpus", x.corpus, "interest", x.interest, "defaultInterest", 0, "fee", 0,
                        "repayTime", x.due, "invest", m("id", i.id, "time", i.time,
                                "loanInfo", m("loan", m("name", st.loans.get(i.loanId).name), "loanType", nv("DIRECT", "直投"))));
            });
        });

        // ---- content, configs, version ----
        t.put("nodes/list", r -> {
            String category = or(r.s("category", "type"), "notice");
            List<State.Node> list = st.nodes.stream().filter(n -> n.type.equals(category))
                    .sorted(Comparator.comparingInt(n -> "-1".equals(r.s("sortOrder")) ? -n.seqNum : n.seqNum))
                    .collect(Collectors.toList());
            return page(r, list, n -> n);
        });
        t.put("nodes/*", r -> {
            State.Node n = st.nodes.stream().filter(x -> x.id.equals(r.tail)).findFirst().orElse(null);
            return n == null ? fail(FAIL, "内容不存在") : ok(n);
        });
        t.put("pictures/list", r -> page(r, st.pictures.stream()
                .filter(p -> (r.s("type") == null || p.type.equals(r.s("type"))) && (r.s("outId") == null || p.outId.equals(r.s("outId"))))
                .collect(Collectors.toList()), p -> m("id", p.id, "type", p.type, "outId", p.outId, "title", p.title,
                "pictureUrl", p.pictureUrl, "url", b.baseUrl() + p.url, "seqNum", p.seqNum)));
        t.put("pictures/*", r -> html(st.pictures.stream().filter(p -> p.id.equals(r.s("id"))).findFirst()
                .map(p -> p.title + "|" + p.title + "火热进行中，详情以平台公告为准。").orElse("活动|未找到该活动")));
        t.put("configs/*", r -> {
            State.Config c = st.configs.get(r.tail);
            return c == null ? fail(FAIL, "配置不存在") : ok(m("id", r.tail, "name", c.name, "value", c.value));
        });
        t.put("configs/update/android_update_json", r -> {
            State.Version v = st.version;
            return ok(m("title", v.title, "description", v.description, "versionName", v.versionName,
                    "versionCode", v.versionCode, "isUpdate", v.isUpdate, "apkUrl", b.baseUrl() + "apk/app-" + v.versionCode + ".apk"));
        });
        t.put("apk/*", r -> new Raw(200, "application/vnd.android.package-archive", st.version.apk));
    }

    /** Checks in the order StartInvestFragment expects; on success moves money, raises the loan, uses the reward. */
    static Object createInvest(State st, Req r) {
        User u = r.user;
        Loan loan = open(st.loans.get(r.s("loanId")));
        double money = r.d("money", -1);
        String type = or(r.s("marketType"), "NONE");
        String value = r.s("marketValue");
        double reward = "BONUS".equals(type) ? r.d("marketValue", -1) : 0;
        if (u.card == null) return failCode("MK000005", "您还未绑定银行卡，请先绑卡");
        if (u.signAutoBid == null) return failCode("MK000008", "您还未开通自动投标授权");
        if (!u.evaluated) return failCode("MK0000013", "请先进行风险测评");
        if (money - Math.max(reward, 0) > u.balance) return failCode("MK0000014", "账户余额不足，请先充值");
        if (loan == null || !"RAISING".equals(loan.status)) return failCode("MK000002", "该项目当前不可出借");
        double min = ((Number) st.configs.get("direct_min_invest_money").value).doubleValue();
        if (money <= 0 || money % min != 0 || money > loan.loanMoney - loan.raised)
            return failCode("MK0000022", "出借金额须为" + (int) min + "元的整数倍，且不超过项目剩余可投金额");
        Coupon c = null;
        if ("COUPON".equals(type) || "REGULAR_INTEREST_COUPON".equals(type)) {
            c = ("COUPON".equals(type) ? u.packets : u.coupons).stream().filter(x -> x.id.equals(value)).findFirst().orElse(null);
            if (c == null || !c.usable() || loan.days() < c.leastDays || loan.days() > c.mostDays || money < c.lowerLimitMoney)
                return failCode("MK0000025", "所选红包或加息券不可用");
        } else if ("BONUS".equals(type) && (reward <= 0 || reward > u.bonus || reward > money)) {
            return failCode("MK0000025", "奖金金额不可用");
        }
        String now = State.now();
        st.bill(u, false, round(money - reward), "出借", now);
        if (reward > 0) st.bonusBill(u, false, reward, "出借使用", now);
        if (c != null) c.used = true;
        if ("COUPON".equals(type)) st.bill(u, true, c.value, "红包奖励", now);
        Invest iv = st.invest(u, loan, money, "REGULAR_INTEREST_COUPON".equals(type) ? c.value : 0, now);
        iv.marketType = type;
        iv.marketValue = value;
        loan.raised = round(loan.raised + money);
        if (loan.raised >= loan.loanMoney) loan.status = "FULL";
        User referrer = u.referrer == null ? null : st.user(u.referrer);
        if (referrer != null) st.bonusBill(referrer, true, round(money * 0.005), "邀请奖励", now);
        Map<String, Object> o = ok(iv.id);
        o.put("message", "出借成功");
        return o;
    }

    /** Account figures (AssetsBean), also read by indexControl/index. */
    static Map<String, Object> figures(State st, User u) {
        double direct = 0, unpaid = 0, income = 0, yesterday = 0;
        for (Invest i : u.invests) {
            for (Repay x : i.plan) {
                if (x.paid) income += x.interest;
                else {
                    direct += x.corpus;
                    unpaid += x.interest;
                }
            }
            yesterday += yesterday(i);
        }
        return m("sum", round(u.balance + direct + unpaid + u.bonus), "balance", u.balance, "currentMoney", 0,
                "regularMoney", 0, "directMoney", round(direct), "withdrawFreeze", 0, "unPaidIncome", round(unpaid),
                "bonus", u.bonus, "income", round(income), "yesterdayIncome", round(yesterday));
    }

    /** Pays every repayment that has fallen due into the balance. */
    static void settle(State st, User u) {
        String now = State.now();
        for (Invest i : u.invests)
            for (Repay x : i.plan)
                if (!x.paid && x.due.compareTo(now) <= 0) {
                    x.paid = true;
                    st.bill(u, true, round(x.corpus + x.interest), "回款", x.due);
                }
    }

    static double yesterday(Invest i) {
        boolean started = i.time.compareTo(LocalDate.now().toString()) < 0;
        return started && !i.complete() ? round(i.money * (i.rate + i.addRate) / 365) : 0;
    }

    static double sumBonus(User u, String kind, Boolean in) {
        return round(u.bonusBills.stream().filter(x -> (kind == null || kind.equals(x.kind)) && (in == null || x.in == in))
                .mapToDouble(x -> x.money).sum());
    }

    static double packetMoney(User u) {
        return round(u.packets.stream().filter(Coupon::usable).mapToDouble(c -> c.value).sum());
    }

    static List<User> invitees(State st, User u) {
        return st.users.values().stream().filter(x -> u.phone.equals(x.referrer)).collect(Collectors.toList());
    }

    /** Filters of the packet and coupon lists: isUse, coupon_loanDays, lower_limit_money; unused first. */
    static List<Coupon> coupons(Req r, List<Coupon> all) {
        String isUse = r.s("isUse");
        double days = r.d("coupon_loanDays", -1), money = r.d("lower_limit_money", -1);
        Predicate<Coupon> keep = c -> (isUse == null || c.used == "Y".equals(isUse))
                && (days < 0 || c.leastDays <= days && days <= c.mostDays)
                && (money < 0 || c.lowerLimitMoney <= money);
        return all.stream().filter(keep).sorted(Comparator.comparing((Coupon c) -> c.used)).collect(Collectors.toList());
    }

    static Map<String, Object> couponRow(Coupon c) {
        return m("id", c.id, "isUse", c.used ? nv("Y", "已使用") : nv("N", "未使用"), "generateTime", c.generateTime,
                "endDate", c.endDate, "type", c.used ? 1 : c.usable() ? 0 : 2, "description", c.description,
                "source", nv("SYSTEM", c.source), "coupon", m("id", c.id, "value", c.value, "lowerLimitMoney", c.lowerLimitMoney,
                        "leastDays", c.leastDays, "mostDays", c.mostDays, "rateDays", c.mostDays));
    }

    /** A waiting loan opens for raising once its sale time has come. */
    static Loan open(Loan l) {
        if (l != null && "WAITING_RAISE".equals(l.status) && l.estimatedTime != null && l.estimatedTime.compareTo(State.now()) <= 0)
            l.status = "RAISING";
        return l;
    }

    static Map<String, Object> loanRow(Loan l) {
        String[] status = {"RAISING", "募集中", "WAITING_RAISE", "即将开售", "FULL", "已满标", "REPAYING", "还款中", "COMPLETE", "已结清"};
        String statusText = l.status;
        for (int i = 0; i < status.length; i += 2) if (status[i].equals(l.status)) statusText = status[i + 1];
        Map<String, Object> loan = m("id", l.id, "name", l.name, "loanMoney", l.loanMoney, "minInvestMoney", 100, "rate", l.rate,
                "extraRate", 0, "deadline", l.deadline, "status", nv(l.status, statusText), "estimatedTime", l.estimatedTime,
                "verifyTime", l.verifyTime, "expectTime", l.expectTime, "customPicture", "", "description", l.description,
                "pledge", l.pledge, "opinion", l.opinion, "companyDescription", l.companyDescription,
                "guaranteeDescription", l.guaranteeDescription,
                "interestFormula", m("name", "MONTH".equals(l.unit) ? "按月付息，到期还本" : "到期还本付息", "interestType", nv("INTEREST_FIRST", "先息后本"),
                        "repayTimeUnit", nv(l.unit, unitText(l))));
        return m("id", l.id, "loan", loan, "alreadyRaise", l.raised, "endDate", l.endDate,
                "isNew", l.isNew ? nv("Y", "是") : nv("N", "否"), "source", nv("PLATFORM", "平台推荐"), "loanType", nv("DIRECT", "直投"));
    }

    /** The bank of a card number, from its first digits. */
    static String bankOf(String cardNo) {
        // Only these five card prefixes are known; every other card number is taken as ICBC.
        String[][] bins = {{"6217", "CCB"}, {"6227", "CCB"}, {"6228", "ABC"}, {"6225", "CMB"}, {"6214", "CMB"}};
        for (String[] x : bins) if (cardNo.startsWith(x[0])) return x[1];
        return "ICBC";
    }

    static String unitText(Loan l) {
        return "MONTH".equals(l.unit) ? "月" : "天";
    }

    // ---- helpers ----

    static boolean smsOk(State st, String phone, String code) {
        boolean ok = code != null && code.equals(st.smsCodes.get(phone));
        if (ok) st.smsCodes.remove(phone);
        return ok;
    }

    static Map<String, Object> userBean(User u) {
        return m("userId", u.id, "realname", u.realname, "bankCard", u.card == null ? null : u.card.cardNo, "phone", u.phone,
                "comment", u.comment, "evaluation", u.evaluated, "photo", u.photo, "userLevel", u.level,
                "bankPhone", u.card == null ? null : u.card.reservePhone, "autoInvest", u.signAutoBid != null,
                "autotransfer", u.signCreditTransfer != null);
    }

    /** Stores the result of a depository operation and answers BindingBean with the URL of its page. */
    static Map<String, Object> bankPage(Backend b, String op, String title, String text) {
        String no = b.state.nextId();
        b.state.bankPages.put(no, title + "|" + text);
        return ok(m("url", b.baseUrl() + "bank/" + op + ".html?no=" + no, "msg", text, "order_id", no, "code", "0"));
    }

    static Raw html(String page) {
        String[] p = page.split("\\|", 2);
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p[0] + "</title></head><body><h3>"
                + p[0] + "</h3><p>" + p[1] + "</p></body></html>";
        return new Raw(200, "text/html;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** One page of rows: pageNum/pageSize from the merged parameters (defaults 1 and 20). */
    static <T> Map<String, Object> page(Req r, Collection<T> all, Function<T, Object> row) {
        int size = Math.max(1, (int) r.d("pageSize", 20)), num = Math.max(1, (int) r.d("pageNum", 1));
        List<Object> rows = all.stream().skip((long) (num - 1) * size).limit(size).map(row).collect(Collectors.toList());
        return ok(m("curPage", num, "maxPage", (all.size() + size - 1) / size, "totalRecords", all.size(),
                "limit", size, "start", (num - 1) * size, "size", rows.size(), "rows", rows));
    }

    static String yuan(double v) {
        return String.format("%.2f", v);
    }

    static String mask(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    static String or(String a, String b) {
        return a != null ? a : b;
    }

    static Map<String, Object> nv(String name, String value) {
        return m("name", name, "value", value);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return m("code", OK, "message", "成功", "data", data);
    }

    static Map<String, Object> fail(String code, String message) {
        return m("code", code, "message", message, "data", null);
    }

    /** A failed invest: data carries the business code StartInvestFragment switches on. */
    static Map<String, Object> failCode(String code, String message) {
        return m("code", FAIL, "message", message, "data", code);
    }
}
