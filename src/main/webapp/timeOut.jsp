<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>連線逾時</title></head>
<body>
<h2>連線逾時</h2>
<p>您的連線已逾時，請由入口網重新登入。</p>
</body>
</html>
