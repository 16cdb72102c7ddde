<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="tw.gov.sollania.common.util.JspUtil, tw.gov.sollania.common.util.UserSessionUtil" %>
<%@ taglib prefix="ttt" uri="/WEB-INF/acl.tld" %>
<html>
<head><title>S1001</title></head>
<body>
<%= JspUtil.getMessageField(request) %>
<p>使用者: <%= UserSessionUtil.getUserId() %> <%= UserSessionUtil.getAccount().getName() %>, 部門: <%= UserSessionUtil.getDepartmentId() %></p>
<ttt:acl-check programId="S1001" privilegeLevel="R5">可讀取 S1001。</ttt:acl-check>
<ttt:acl-check programId="S1001" privilegeLevel="W1" inverse="true" print="不可修改 S1001。"/>
</body>
</html>
