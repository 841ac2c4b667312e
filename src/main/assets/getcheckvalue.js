// 网上调查页面：收集各题所选的选项，交给客户端的 method.submitResult。
// 每题有一个隐藏的 name="titleid" 输入框，value 为题目ID，value2 为题型（1单选，2多选），
// 选项输入框的 name 为 "radio"+题目ID 或 "chk"+题目ID。
// 有题目未选时交给客户端空串。
function getinputvalues() {
	var titles = document.getElementsByName("titleid");
	var answers = [];
	for (var i = 0; i < titles.length; i++) {
		var titleId = titles[i].value;
		var prefix = titles[i].getAttribute("value2") == "1" ? "radio" : "chk";
		var inputs = document.getElementsByName(prefix + titleId);
		var chosen = [];
		for (var j = 0; j < inputs.length; j++) {
			if (inputs[j].checked) {
				chosen.push(inputs[j].value);
			}
		}
		if (chosen.length == 0) {
			window.method.submitResult("");
			return;
		}
		answers.push("{\"titleId\":\"" + titleId + "\",\"answerId\":\"" + chosen.join(",") + "\"}");
	}
	window.method.submitResult("\"answers\":[" + answers.join(",") + "]");
}
