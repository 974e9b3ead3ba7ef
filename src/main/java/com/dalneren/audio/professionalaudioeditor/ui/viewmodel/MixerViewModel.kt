package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioMixerSavedState
import com.dalneren.audio.professionalaudioeditor.data.mixer.AudioTrack
import com.dalneren.audio.professionalaudioeditor.data.mixer.toSavedState
import com.dalneren.audio.professionalaudioeditor.mixing.command.CommandManager
import com.dalneren.audio.professionalaudioeditor.mixing.command.MoveTrackCommand
import com.dalneren.audio.professionalaudioeditor.mixing.command.TrimTrackCommand
import com.dalneren.audio.professionalaudioeditor.ui.screens.mixer.TimelineMultiPlayerManager
import com.dalneren.audio.professionalaudioeditor.util.ColorUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * ViewModel principal para a tela do mixer de áudio.
 *
 * Essa classe gerencia todos os aspectos da lógica de edição de áudio, incluindo:
 * - Inicialização e gerenciamento de reprodutores de áudio
 * - Manipulação de faixas de áudio (posição, volume, zoom, seleção)
 * - Serialização/deserialização do estado do mixer através do ciclo de vida do aplicativo
 * - Monitoramento de tempo de reprodução e progresso
 * - Visualização da forma de onda
 * - Operações de desfazer/refazer
 * - Pré-visualização de áudio
 *
 * O ViewModel mantém as faixas como o estado central, com a posição, duração e dados da forma de onda,
 * enquanto lida com a complexidade de gerenciar vários reprodutores de áudio por meio do
 * Timeline MultiPlayer Manager quando as faixas se sobrepõem na linha do tempo.
 *
 * @param app Application instance para acesso ao contexto e recursos do sistema
 * @param savedStateHandle Manipulador para sobrevivência de configuração e persistência de estado entre a recriação do processo
 * @see AudioMixerSavedState Para o formato de serialização
 * @see TimelineMultiPlayerManager Para a implementação de reprodução múltipla de áudio
 * @see CommandManager Para operações de desfazer/refazer Command-pattern-based
 */
class MixerViewModel(
    private val app: Application,
    private val savedStateHandle: SavedStateHandle
) : AndroidViewModel(app) {

    // ====== Constantes e Chaves de Preferência ======

    private companion object {
        // Chave usada para salvar e recuperar o estado do mixer no SavedStateHandle
        const val SAVED_STATE_KEY = "audio_mixer_state"
    }

    // ====== Estado de Carregamento e Inicialização ======

    // Indica se operações de carregamento estão em andamento (como criação de faixas)
    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    // Controla se o diálogo de seleção de áudio está sendo exibido
    private val _isSelectingAudio = MutableStateFlow(false)
    val isSelectingAudio = _isSelectingAudio.asStateFlow()

    // Indica se o ViewModel já foi inicializado (para evitar reinicializações desnecessárias)
    private val _isInitialized = MutableStateFlow(false)
    val isInitialized = _isInitialized.asStateFlow()

    /**
     * Controla a altura dinâmica do painel da timeline
     * Usado para ajustar a altura da janela de visualização de acordo com o conteúdo
     */
    private val _timelineHeight = MutableStateFlow(0.dp)
    val timelineHeight = _timelineHeight.asStateFlow()

    // ====== Estado de Waveform / Zoom ======

    // Lista de faixas de áudio atualmente no mixer
    internal val _tracks = MutableStateFlow<List<AudioTrack>>(emptyList())
    val tracks = _tracks.asStateFlow()

    // Armazena as formas de onda já calculadas para conteúdos originais de áudio (mapeado por originalId)
    // Usado para evitar recálculos caros quando um conteúdo é adicionado várias vezes ou recarregado
    internal val _waveformUpdates = MutableStateFlow<Map<Long, IntArray>>(emptyMap())
    val waveformUpdates = _waveformUpdates.asStateFlow()

    // Controla o nível de zoom da timeline (1.0 = normal)
    private val _zoomLevel = MutableStateFlow(1.0f)
    val zoomLevel = _zoomLevel.asStateFlow()

    // ====== Estado de Reprodução ======

    // Indica se a reprodução geral está ativa (reprodução de todas as faixas)
    internal val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    /**
     * Estado de arrasto da timeline principal
     * Usado para monitorar se o usuário está interagindo com a linha do tempo
     * e para acompanhar a posição atual de reprodução
     */
    internal val _draggState = MutableStateFlow(DraggState())
    val draggState: StateFlow<DraggState> = _draggState.asStateFlow()

    /**
     * Gerenciador de reprodução para a timeline
     * Controla múltiplos reprodutores de áudio para reproduzir várias faixas simultaneamente
     */
    internal var playerManager: TimelineMultiPlayerManager? = null

    /**
     * ID da faixa que está sendo pré-visualizada atualmente no painel de seleção
     * Null se nenhuma pré-visualização estiver ativa
     */
    private val _currentPreviewPlayingId = MutableStateFlow<Long?>(null)
    val currentPreviewPlayingId: StateFlow<Long?> = _currentPreviewPlayingId.asStateFlow()

    /**
     * Reprodutor dedicado para pré-visualização de áudio no painel de seleção
     * Separado do TimelineMultiPlayerManager para não interferir na reprodução principal
     */
    private var previewPlayer: ExoPlayer? = null

    // ====== Estado de Desfazer/Refazer ======

    // Pilhas de estados anteriores da timeline (não utilizadas)
    private val undoStack = mutableListOf<TrackState>()
    private val redoStack = mutableListOf<TrackState>()

    // Gerenciador de comandos para operações reversíveis (desfazer/refazer)
    // Usa o padrão Command para encapsular operações específicas (mover, cortar, etc.)
    private val commandManager = CommandManager()

    /**
     * Indica se é possível desfazer operações adicionais
     * Atualizado automaticamente quando comandos são executados ou desfeitos
     */
    private val _canUndo = MutableStateFlow(false)
    val canUndo = _canUndo.asStateFlow()

    /**
     * Indica se é possível refazer operações desfeitas
     * Atualizado automaticamente quando comandos são executados ou desfeitos
     */
    private val _canRedo = MutableStateFlow(false)
    val canRedo = _canRedo.asStateFlow()

    /**
     * ID da faixa atualmente selecionada na UI
     * Usado para destacar visualmente a faixa ativa e para operações específicas
     */
    internal val _selectedTrackId: MutableStateFlow<Long?> = MutableStateFlow(null)
    val selectedTrackId: StateFlow<Long?> = _selectedTrackId.asStateFlow()

    /**
     * Controla qual faixa mostra o painel de volume
     * Null se nenhum painel estiver aberto, ou ID da faixa cujo painel está visível
     */
    internal val _volumePanelTrackId = MutableStateFlow<Long?>(null)
    val volumePanelTrackId: StateFlow<Long?> = _volumePanelTrackId.asStateFlow()

    /**
     * Contador para gerar IDs únicos para faixas de áudio
     * Incrementado automaticamente a cada nova faixa criada
     */
    private var trackIdCounter = 0L

    // ====== Inicialização ======

    init {
        // Inicializa o gerenciador de reprodução assim que o ViewModel é criado
        initializePlayerManager(app)
        // Inicializa o reprodutor de pré-visualização para o painel de seleção
        initializePreviewPlayer(app)
        // Restaura o estado salvo, se existir (recuperação após rotação, processo morto, etc.)
        val savedState = savedStateHandle.get<AudioMixerSavedState>(SAVED_STATE_KEY)
        if (savedState != null) {
            // Restaura o estado em uma coroutine para não bloquear a thread principal
            viewModelScope.launch {
                restoreState(savedState)
            }
        }
    }

    /**
     * Atualiza o nível de zoom da timeline e persiste a alteração
     *
     * Esta alteração é salva imediatamente para que o nível de zoom seja preservado
     * mesmo após reconfigurações de tela ou recriação do processo
     *
     * @param newZoom Novo valor do nível de zoom (1.0 = normal)
     */
    fun updateZoomLevel(newZoom: Float) {
        _zoomLevel.value = newZoom
        // Salva o estado para persistência
        saveCurrentState()
    }

    /**
     * Restaura o estado completo do mixer a partir do estado salvo
     *
     * Este método é chamado durante a inicialização para recuperar uma sessão anterior,
     * especialmente importante após o processo do app ser finalizado pelo sistema ou
     * após alterações de configuração como rotação de tela.
     *
     * A restauração é dividida em duas fases:
     * 1. Fase na thread principal
     * 2. Fase em thread de IO
     *
     * @param savedState Estado salvo contendo todas as propriedades do mixer
     */
    private suspend fun restoreState(savedState: AudioMixerSavedState) {
        // Fase 1: thread principal
        withContext(Dispatchers.Main, MixerViewModelRestoreStateClosure2(savedState, this))

        // Fase 2: thread de background
        withContext(Dispatchers.IO, MixerViewModelRestoreStateClosure3(this, savedState))
    }

    /**
     * Salva o estado atual do mixer para persistência
     *
     * Este método é chamado após alterações no estado do mixer,
     * como mudanças de seleção, reposicionamento, trim ou zoom.
     *
     * O estado é serializado e armazenado no SavedStateHandle, garantindo que
     * os dados sobrevivam à recriação do processo e mudanças de configuração.
     *
     * Implementado como uma coroutine para não bloquear a thread principal,
     * embora atualmente não faça operações suspensas.
     */
    private fun saveCurrentState() {
        viewModelScope.launch {
            // Serializa cada track para o formato de estado salvo
            val serializedTracks = _tracks.value.map { it.toSavedState() }

            // Captura o estado atual de reprodução
            val savedState = AudioMixerSavedState(
                tracks = serializedTracks,          // Lista de faixas serializadas
                currentPosition = _draggState.value.currentPosition, // Posição de reprodução
                isPlaying = _isPlaying.value,       // Se está tocando ou pausado
                selectedTrackId = _selectedTrackId.value,   // Faixa selecionada
                volumePanelTrackId = _volumePanelTrackId.value, // Faixa com painel de volume aberto
                zoomLevel = _zoomLevel.value        // Nível de zoom da timeline
            )

            // Armazena no SavedStateHandle para persistência
            savedStateHandle[SAVED_STATE_KEY] = savedState
        }
    }

    // ====== Funções de Callback para o PlayerManager ======

    /**
     * Inicializa o gerenciador de reprodução e configura callbacks
     *
     * @param context Contexto do aplicativo para acesso a recursos
     */
    fun initializePlayerManager(context: Context) {
        playerManager = TimelineMultiPlayerManager(context).apply {
            setOnPlaybackCompleteListener {
                viewModelScope.launch(block = MixerViewModelInitializePlayerManagerClosure1x1x1(this@MixerViewModel))
            }
        }
    }

    /**
     * Alterna o estado de seleção de áudio
     */
    fun toggleAudioSelection() {
        _isSelectingAudio.value = !_isSelectingAudio.value
    }

    /**
     * Atualiza a altura da timeline
     * @param height Altura calculada da timeline
     */
    fun updateTimelineHeight(height: Dp) {
        _timelineHeight.value = height
    }

    /**
     * Gera um ID único para uma nova faixa baseado no timestamp atual e um contador
     * Isso evita colisões de ID mesmo durante operações rápidas ou múltiplas em um curto período
     */
    private fun generateUniqueTrackId(): Long {
        return System.currentTimeMillis() + (++trackIdCounter)
    }

    /**
     * Lida com a seleção ou exclusão (swipe) de uma faixa
     *
     * @param trackId ID da faixa interagida
     * @param isSelect true para selecionar a faixa, false para deselecionar ou remover
     */
    fun onTrackClick(trackId: Long, isSelect: Boolean) {
        _selectedTrackId.update { currentId ->
            // Se estiver selecionando, atualiza o ID; se estiver deselecionando (swipe), limpa o ID
            if (isSelect) trackId else if (currentId == trackId) null else trackId
        }
        // Atualiza o estado de seleção de todas as faixas
        _tracks.update { currentTracks ->
            currentTracks.map { track ->
                track.copy(
                    isSelected = track.id == _selectedTrackId.value
                )
            }
        }

        // Após modificar as tracks, salve o estado
        saveCurrentState()
    }

    /**
     * Atualiza a posição de uma faixa específica na timeline
     *
     * Esta função é crucial para operações de arrastar e soltar faixas ou ajustar
     * sua posição através da interface do usuário.
     *
     * @param trackId ID da faixa a ser atualizada
     * @param newPosition Nova posição na timeline
     */
    fun updateTrackPosition(trackId: Long, newPosition: Float) {
        // Atualiza a posição na lista de faixas
        val updatedTracks = _tracks.value.map { track ->
            if (track.id == trackId) {
                // Atualiza posição tanto na propriedade position quanto na currentPosition
                track.copy(
                    position = newPosition,
                    currentPosition = newPosition
                )
            } else {
                track
            }
        }
        _tracks.value = updatedTracks

        // Atualiza a posição do player para esta faixa no gerenciador de reprodução
        playerManager?.updateTrackPosition(trackId, newPosition)

        saveCurrentState()
    }

    /**
     * Chamado ao final de um drag para registrar comando de movimentação.
     * @param trackId ID da faixa arrastada.
     * @param startPosition Posição inicial.
     * @param endPosition Posição final.
     */
    fun onTrackDragEnd(trackId: Long, startPosition: Float, endPosition: Float) {
        Timber.d("onTrackDragEnd: track $trackId de $startPosition para $endPosition")
        // Ignorar se não houve movimento
        if (startPosition == endPosition) return

        // Adicionar ao stack de comandos para desfazer/refazer
        commandManager.executeCommand(
            MoveTrackCommand(
                trackId,
                startPosition,
                endPosition,
                playerManager,
                { updatedTracks: List<AudioTrack> -> _tracks.value = updatedTracks },
                _tracks.value
            )
        )
        updateUndoRedoState()
    }

    /**
     * Desfaz o último comando
     */
    fun undo() {
        if (commandManager.canUndo) {
            commandManager.undo()
            updateUndoRedoState()
        }
    }

    /**
     * Refaz o último comando desfeito
     */
    fun redo() {
        if (commandManager.canRedo) {
            commandManager.redo()
            updateUndoRedoState()
        }
    }

    /**
     * Atualiza o estado observável de canUndo/canRedo
     */
    private fun updateUndoRedoState() {
        _canUndo.value = commandManager.canUndo
        _canRedo.value = commandManager.canRedo
    }

    /**
     * Limpa o histórico de undo/redo
     */
    fun clearUndoRedo() {
        commandManager.clear()
        updateUndoRedoState()
    }

    /**
     * Função para remover uma faixa por seu id
     * @param trackId ID da faixa selecionada previamente
     */
    fun removeTrack(trackId: Long) {
        // Atualiza a lista removendo a track
        _tracks.update { currentTracks ->
            currentTracks.filterNot { it.id == trackId }
        }

        // Remove o player correspondente
        playerManager?.releaseTrack(trackId)
        // Limpa o histórico de comandos para evitar inconsistências
        commandManager.clear()
        updateUndoRedoState()

        // Após remover a track, salve o estado
        saveCurrentState()
    }

    /**
     * Inicializa o player dedicado para pré-visualização de áudio
     */
    fun initializePreviewPlayer(context: Context) {
        previewPlayer = ExoPlayer.Builder(context).build().apply {
            // Não repetir o áudio automaticamente
            setPauseAtEndOfMediaItems(true)
        }
        Timber.d("initializePreviewPlayer")
    }

    /**
     * Alterna a reprodução de pré-visualização de um áudio
     */
    fun togglePreviewAudio(audio: Music) {
        // Se este é o áudio que já está tocando, pare a reprodução
        if (_currentPreviewPlayingId.value == audio.rowId) {
            previewPlayer?.pause()
            _currentPreviewPlayingId.value = null
            return
        }

        // Caso contrário, pare qualquer reprodução anterior e inicie a nova
        previewPlayer?.let { player ->
            player.setMediaItem(MediaItem.fromUri(audio.uri))
            player.prepare()
            player.play()
            _currentPreviewPlayingId.value = audio.rowId
        }
    }

    /**
     * Alterna entre play/pause para a reprodução da timeline
     */
    fun togglePlayback() {
        val newIsPlaying = !(playerManager?.isPlaying ?: false)
        _isPlaying.value = newIsPlaying

        if (newIsPlaying) {
            playerManager?.play(_draggState.value.currentPosition)
        } else {
            playerManager?.pause()
        }
    }

    /**
     * Para a reprodução da timeline
     */
    fun stopPlayback() {
        _isPlaying.value = false
        playerManager?.pause()
    }

    /**
     * Para a reprodução de pré-visualização
     */
    fun stopPlaybackPreview() {
        previewPlayer?.pause()
        _currentPreviewPlayingId.value = null
    }

    /**
     * Atualiza a posição atual de reprodução
     *
     * @param timeInSeconds Novo tempo em segundos
     * @param isDragging Flag indicando se o usuário está arrastando a timeline
     * @param isSliderDragging Flag indicando se o usuário está arrastando o slider
     */
    fun updatePlaybackPosition(timeInSeconds: Float, isDragging: Boolean, isSliderDragging: Boolean) {
        _draggState.update { DraggState(isSliderDragging, timeInSeconds) }

        // Qualquer tipo de arraste é repassado ao gerenciador de reprodução
        playerManager?.updateTimelinePosition(timeInSeconds, isDragging || isSliderDragging)
    }

    /**
     * Toggle para seleção de uma faixa para exclusão
     *
     * @param id ID da faixa
     */
    fun toggleSelectionTrack(id: Long) {
        _selectedTrackId.value = if (_selectedTrackId.value == id) null else id
    }

    /**
     * Alterna a visibilidade do painel de volume para uma faixa
     *
     * @param id ID da faixa para mostrar/ocultar o painel de volume
     */
    fun toggleVolumePanel(id: Long?) {
        _volumePanelTrackId.value = if (_volumePanelTrackId.value == id) null else id
    }

    /**
     * Atualiza o volume da faixa selecionada
     *
     * @param volume Novo valor de volume
     */
    fun updateTrackVolume(volume: Float) {
        _volumePanelTrackId.value?.let { trackId -> // Se nenhum painel aberto, não faz nada
            // Atualiza o volume no gerenciador de reprodução
            playerManager?.updateVolume(trackId, volume)

            // Atualiza localmente para feedback imediato na UI
            _tracks.update { tracks ->
                tracks.map {
                    if (it.id == trackId) it.copy(volume = volume)
                    else it
                }
            }
        }
    }

    /**
     * Processa e configura as faixas de áudio iniciais
     *
     * Este método é chamado quando o mixer é inicializado pela primeira vez
     * com uma lista de músicas para adicionar como faixas.
     *
     * @param context Contexto para acesso a recursos e arquivos
     * @param musics Lista de músicas a serem adicionadas como faixas iniciais
     */
    fun initializeTracks(context: Context, musics: List<Music>) {
        Timber.d("initializeTracks 1")
        if(isInitialized.value){
            return
        }
        Timber.d("initializeTracks 2")
        viewModelScope.launch {
            _isLoading.value = true
            try {
                // Cria uma faixa para cada música na lista
                val musicTracks = musics.map { music ->
                    createTrack(music, 0f) // Inicia todas na posição 0
                }

                // Atualiza a lista de faixas
                _tracks.value = musicTracks

                // Configura o gerenciador de reprodução com as novas faixas
                playerManager?.setupPlayers(musicTracks)

                // Carrega as formas de onda para visualização
                processWaveforms(context, musics)

                // Marca como inicializado para evitar repetição
                _isInitialized.value = true
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Adiciona um novo áudio como faixa quando selecionado no painel lateral
     *
     * Este método é chamado quando o usuário seleciona um novo áudio para
     * adicionar ao mixer durante a edição.
     *
     * O áudio é adicionado na posição atual da cabeça de reprodução
     * para facilitar a sincronização com o que está sendo editado.
     *
     * @param context Contexto para acesso a recursos
     * @param selectedMusic Música a ser adicionada como nova faixa
     */
    fun onAudioSelected(context: Context, selectedMusic: Music) {
        viewModelScope.launch {
            _isLoading.value = true

            try {
                // Obtém a lista atual e a posição de reprodução
                val currentTracks = _tracks.value
                val currentPlaybackPosition = _draggState.value.currentPosition * 1000
                // já está em ms

                // Cria uma nova faixa para o áudio selecionado na posição atual
                val newTrack = createTrack(selectedMusic, currentPlaybackPosition)

                // Atualiza a lista de faixas adicionando a nova
                _tracks.value = currentTracks + newTrack

                // Adiciona apenas um player para esta nova faixa
                playerManager?.addNewPlayers(listOf(newTrack))

                // Processa a forma de onda se necessário
                if (!_waveformUpdates.value.containsKey(selectedMusic.rowId)) {
                    processWaveforms(context, listOf(selectedMusic))
                }
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Cria uma nova faixa de áudio a partir de uma música
     *
     * @param music Música a ser convertida em faixa
     * @param initialPosition Posição inicial na linha do tempo
     * @return Nova faixa criada
     */
    private fun createTrack(music: Music, initialPosition: Float): AudioTrack {
        // Extrai o nome base da música, sem a extensão
        val baseTrackName = music.nameWithoutExtension
            ?: music.file?.nameWithoutExtension
            ?: music.name
            ?: "Track ${music.rowId}"

        // Verifica duplicatas para adicionar numeração se necessário
        val sameNameCount = _tracks.value.count { it.originalId == music.rowId }

        val finalTrackName = if (sameNameCount > 0) "$baseTrackName (${sameNameCount + 1})" else baseTrackName

        // Cria e retorna o objeto AudioTrack
        return AudioTrack(
            id = generateUniqueTrackId(), // ID único para a faixa
            originalId = music.rowId,     // ID original para referência
            name = finalTrackName,        // Nome exibido
            uri = music.uri,              // URI para acessar o áudio
            color = ColorUtil.softColor(baseTrackName), // Cor baseada no nome
            position = initialPosition,   // Posição inicial na timeline
            currentPosition = initialPosition, // Cursor dentro da track
            duration = music.duration, // Duração total
            waveformData = _waveformUpdates.value[music.rowId] ?: intArrayOf() // Dados da forma de onda
        )
    }

    /**
     * Processa as formas de onda em lote
     *
     * Esta função carrega os dados de amostra para visualização gráfica da forma de onda.
     *
     * @param context Contexto para acesso a recursos
     * @param musicsToProcess Lista de músicas para processar as formas de onda
     */
    internal fun processWaveforms(context: Context, musicsToProcess: List<Music>) {
        viewModelScope.launch(
            Dispatchers.IO,
            block = MixerViewModelProcessWaveformsClosure(musicsToProcess, context, this)
        )
    }

    /**
     * Atualiza a forma de onda de todas as faixas que usam uma determinada música
     *
     * Esta função é chamada após processar as formas de onda para atualizar
     * a visualização em todas as instâncias da música no Mixer.
     *
     * @param musicId ID original da música (entre as faixas podem haver mais de uma instância no mixer)
     * @param waveformData Dados da forma de onda em formato IntArray
     */
    internal fun updateTracksWithWaveform(musicId: Long, waveformData: IntArray) {
        val updatedTracks = _tracks.value.map { track ->
            if (track.originalId == musicId) {
                track.copy(waveformData = waveformData)
            } else {
                track
            }
        }

        _tracks.value = updatedTracks
    }

    /**
     * Libera recursos dos players e limpa o estado das faixas
     */
    fun release() {
        previewPlayer?.release()
        playerManager?.release()

        // Limpa as listas de faixas e formas de onda
        _tracks.value = emptyList()
        _waveformUpdates.value = emptyMap()
    }

    /**
     * Chamado quando o usuário começa a arrastar a borda de uma faixa.
     * Pausa a reprodução se estiver tocando.
     */
    fun onTrackTrimStart() {
        if (_isPlaying.value) {
            stopPlayback()
        }
    }

    /**
     * Chamado durante o arraste de uma borda da faixa.
     * Atualiza visualmente o novo início ou fim da faixa.
     *
     * @param trackId ID da faixa sendo ajustada
     * @param trimStart Novo valor de trimStart
     * @param trimEnd Novo valor de trimEnd
     */
    fun onTrackTrimChange(trackId: Long, trimStart: Float, trimEnd: Float) {
        // Atualiza visualmente durante o drag
        _tracks.value = _tracks.value.map { track ->
            if (track.id == trackId) {
                track.copy(
                    trimStart = trimStart,
                    trimEnd = trimEnd
                )
            } else track
        }

        // Atualiza o player em tempo real para refletir o novo trimming
        playerManager?.updateTrackTrim(trackId, trimStart, trimEnd)
    }

    /**
     * Chamado quando o usuário finaliza o arraste da borda da faixa.
     * Registra o comando de trim e salva o estado.
     *
     * @param trackId ID da faixa ajustada
     * @param oldStart Trim inicial antes do drag
     * @param newStart Trim inicial após o drag
     * @param oldEnd Trim final antes do drag
     * @param newEnd Trim final após o drag
     */
    fun onTrackTrimEnd(trackId: Long, oldStart: Float, newStart: Float, oldEnd: Float, newEnd: Float) {
        // Se não houve mudança real, não registra comando nem salva
        if (oldStart == newStart && oldEnd == newEnd) {
            return
        }

        // Recupera a faixa que está sendo ajustada
        val targetTrack = _tracks.value.find { it.id == trackId } ?: return

        // Cria e executa o comando para armazenar a alteração de trim
        commandManager.executeCommand(
            TrimTrackCommand(
                trackId,
                oldStart,
                oldEnd,
                newStart,
                newEnd,
                // Passamos a posição atual da track também (origem e destino)
                targetTrack.position,
                targetTrack.currentPosition,
                playerManager,
                { updatedTracks: List<AudioTrack> -> _tracks.value = updatedTracks },
                _tracks.value
            )
        )

        updateUndoRedoState()

        // Persiste o estado atualizado das tracks
        saveCurrentState()
    }

}
