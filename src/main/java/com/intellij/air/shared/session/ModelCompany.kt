package com.intellij.air.shared.session

/**
 * Known model owners mapped to the model-name families commonly associated with them.
 */
private enum class ModelCompany(
  val modelNames: List<String>,
) {
  /**
   * Each list holds name families rather than full model identifiers, and one owner may have
   * several families.
   */
  OPENAI(listOf("GPT", "o1", "o3", "o4")),
  ANTHROPIC(listOf("Claude", "Opus", "Sonnet", "Haiku", "Fable")),
  GOOGLE(listOf("Gemini", "Gemma")),
  ALIBABA(listOf("Qwen")),
  MOONSHOT_AI(listOf("Kimi")),
  DEEPSEEK(listOf("DeepSeek")),
  XAI(listOf("Grok")),
  META(listOf("Llama")),
  MISTRAL_AI(listOf("Mistral", "Mixtral")),
  ZAI(listOf("GLM")),
}
