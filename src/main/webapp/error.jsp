<%@ page contentType="text/html; charset=UTF-8" isErrorPage="true" %>
<html>
<head><title>錯誤</title></head>
<body>
<h2>錯誤</h2>
<p><%= exception == null ? "" : exception.getMessage() %></p>
</body>
</html>
